/*
 * Maps a floor plan measured in centimetres onto a pixel drawing area, and keeps the visible
 * window (view_cm) valid as the user zooms, pans and moves parts. size_cm is the whole plan,
 * draw_px the screen rectangle and scale the window's short side in cm. Both setScale variants and
 * getAllView derive a window with the screen's aspect ratio. They then either center the whole
 * plan or clamp the window to the plan grown by a 100 cm margin. The conversion, grid and tap
 * helpers read view_cm and draw_px, so draw_px must be set with nonzero sides before any of them
 * runs.
 */
package com.zalvavan.android.madrees;

import android.graphics.Path;
import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseArea implements Serializable {
    private static final long serialVersionUID = 1435212002001909241L;
    public final transient static int TYPE_NONE = 999;
    public final transient static int TYPE_ALL = 99;
    public final transient static int TYPE_FIT = 0;
    public final transient static int TYPE_UP = 1;
    public final transient static int TYPE_DOWN = -1;
    public final transient static int SCALE_MAX = 1200;
    public final transient static int SCALE_MIN = 80;
    /**
     * Transient, so it must be assigned again after deserialization before any method here divides
     * by its sides.
     */
    public transient RectEx draw_px; // 描画エリアサイズ(PX)
    public transient final static int UNIT_M = 1;
    public transient final static int UNIT_F = 2;
  /**
   * Grid step sizes in cm, indexed by the grid field; the F table is used when unit is UNIT_F, so
   * both tables must keep the same length.
   */
  public transient final static int[] GRID_SIZE_M = {5, 10, 20, 30, 45, 50, 90, 100};
  public transient final static int[] GRID_SIZE_F = {5, 10, 20, 30, 46, 61, 91, 122};
    /**
     * unit and size_cm are the only instance fields not marked transient, so they are the only
     * ones written by default Java serialization.
     */
    public int unit = UNIT_M;
    /**
     * Set by the TYPE_* commands and the ratio setter, then used to rebuild the window; after
     * default deserialization it reads 0, because Java does not rerun field initializers for
     * transient fields.
     */
    private transient int scale = 720;
    /**
     * Index into GRID_SIZE_M / GRID_SIZE_F, so it must stay between 0 and 7.
     */
    public transient int grid = 5;
    public RectEx size_cm = new RectEx(0, 0, 2000, 2000); // 全体エリアサイズ(CM)
    /**
     * Replaced as a whole by the setScale methods rather than mutated; getDPlot returns an empty
     * Plot when it is null or has a zero side.
     */
    public transient RectEx view_cm = new RectEx(-100, -100, 900, 900); // 表示エリア(CM)

    // 表示エリアスケール設定
    public void setScale(int z) {
        int draw_cm = 0;
        int layout_px = 0;

        // draw_cm is the plan's size along the screen's short axis plus 100 cm, and it caps scale
        // for TYPE_UP.
        if (draw_px.width() > draw_px.height()) {
            draw_cm = size_cm.height() + 100;
            layout_px = draw_px.width() * draw_cm / draw_px.height();
        } else {
            draw_cm = size_cm.width() + 100;
            layout_px = draw_px.height() * draw_cm / draw_px.width();
        }

        int zoom_max = draw_cm;
        int zoom_min = SCALE_MIN;
        double lay_ratio = 0.7;
        double lay_ratio_l = 1.4;
        int grid_min = 4;
        int grid_max = 5;

        Plot pntCenter = null;
        Parts part = Main.getSelect();
        // TYPE_UP multiplies the visible span by 1.4 and TYPE_DOWN by 0.7, so scale 720 becomes
        // 1008 or 504, limited by draw_cm and SCALE_MIN.
        switch (z) {
            case TYPE_FIT:
                // With no selected part TYPE_FIT keeps scale. With one, it centers on the part's
                // bounding box and uses twice its short-axis extent, plus twice the point distance
                // for a two-point part: a horizontal 300 cm line on a landscape screen gives 0 +
                // 600 = 600.
                if (part != null) {
                    Rect rBound = Utl.getBBox(part.plots);

                    pntCenter = new Plot(rBound.centerX(), rBound.centerY());

                    layout_px = 0;
                    if (draw_px.width() > draw_px.height()) {
                        layout_px = rBound.height() * 2 + ((part.plots.size() == 2) ? Utl.getDistancePtoP(part.plots.get(0), part.plots.get(1)) * 2 : 0);
                    } else {
                        layout_px = rBound.width() * 2 + ((part.plots.size() == 2) ? Utl.getDistancePtoP(part.plots.get(0), part.plots.get(1)) * 2 : 0);
                    }
                    this.scale = layout_px;
                }
                break;
            case TYPE_UP:
                if (this.scale * lay_ratio_l < zoom_max) {
                    this.scale = (int) (this.scale * lay_ratio_l);
                } else {
                    this.scale = zoom_max;
                }
                break;
            case TYPE_DOWN:
                if (this.scale * lay_ratio > zoom_min) {
                    this.scale = (int) (this.scale * lay_ratio);
                } else {
                    this.scale = zoom_min;
                }
                break;
            case TYPE_NONE:
                // Resets to a fixed 640 cm span and grid index 4.
                this.scale = (int) (grid_min * 160);
                grid = grid_max - 1;
                break;
        }

        // scale は短辺側の長さ
        int layout_px_h = 0;
        // On a 1600x900 px screen, scale 720 gives a window 1280 cm wide and 720 cm high.
        if (draw_px.width() > draw_px.height()) {
            layout_px_h = scale;
            layout_px = draw_px.width() * scale / draw_px.height();
        } else {
            layout_px = scale;
            layout_px_h = draw_px.height() * scale / draw_px.width();
        }

        int left = 0;
        int top = 0;

        // When the window is wider than the plan, the plan is centered and the old view is
        // ignored: a 2400x1350 window over a 2000x2000 plan gives left -200 and top 325.
        if (size_cm.width() < layout_px) {
            left = -((layout_px - size_cm.width()) / 2);
            top = -((layout_px_h - size_cm.height()) / 2);
        } else {
            // Otherwise the window keeps the old view's center (or the fitted part's), then is
            // pushed back inside the plan plus 100 cm on each side.
            if (pntCenter == null) {
                left = view_cm.left + (view_cm.width() - layout_px) / 2;
            } else {
                left = pntCenter.x - layout_px / 2;
            }
            if (pntCenter == null) {
                top = view_cm.top + (view_cm.height() - layout_px_h) / 2;
            } else {
                top = pntCenter.y - layout_px_h / 2;
            }

            // The far-edge checks run after the near-edge ones, so if the window is taller than
            // the plan plus margins the bottom limit wins.
            if (left < size_cm.left - 100) {
                left = size_cm.left - 100;
            }
            if (left + layout_px > size_cm.right + 100) {
                left = size_cm.right + 100 - layout_px;
            }
            if (top < size_cm.top - 100) {
                top = size_cm.top - 100;
            }
            if (top + layout_px_h > size_cm.bottom + 100) {
                top = size_cm.bottom + 100 - layout_px_h;
            }
        }
        view_cm = new RectEx(left, top, left + layout_px, top + layout_px_h);
    }

    // 表示エリア倍率設定
    public void setScale(float ratio) {
        int draw_cm = 0;
        int layout_px = 0;
        if (draw_px.width() > draw_px.height()) {
            draw_cm = size_cm.height() + 100;
            layout_px = draw_px.width() * draw_cm / draw_px.height();
        } else {
            draw_cm = size_cm.width() + 100;
            layout_px = draw_px.height() * draw_cm / draw_px.width();
        }

        this.scale = Math.max(SCALE_MIN, (this.scale / ratio < draw_cm ? (int) (this.scale / ratio) : draw_cm));
        int layout_px_h = 0;
        if (draw_px.width() > draw_px.height()) {
            layout_px_h = scale;
            layout_px = draw_px.width() * scale / draw_px.height();
        } else {
            layout_px = scale;
            layout_px_h = draw_px.height() * scale / draw_px.width();
        }

        int left = 0;
        int top = 0;

        if (size_cm.width() < layout_px) {
            left = -((layout_px - size_cm.width()) / 2);
            top = -((layout_px_h - size_cm.height()) / 2);
        } else {
            left = view_cm.left + (view_cm.width() - layout_px) / 2;
            top = view_cm.top + (view_cm.height() - layout_px_h) / 2;
            if (left < size_cm.left - 100) {
                left = size_cm.left - 100;
            }
            if (left + layout_px > size_cm.right + 100) {
                left = size_cm.right + 100 - layout_px;
            }
            if (top < size_cm.top - 100) {
                top = size_cm.top - 100;
            }
            if (top + layout_px_h > size_cm.bottom + 100) {
                top = size_cm.bottom + 100 - layout_px_h;
            }
        }
        view_cm = new RectEx(left, top, left + layout_px, top + layout_px_h);
    }

    // 全エリア取得
    public RectEx getAllView() {
        int draw_cm = 0;
        int layout_px = 0;

        if (draw_px.width() > draw_px.height()) {
            draw_cm = size_cm.height() + 100;
            layout_px = draw_px.width() * draw_cm / draw_px.height();
        } else {
            draw_cm = size_cm.width() + 100;
            layout_px = draw_px.height() * draw_cm / draw_px.width();
        }

        ArrayList<Plot> plots = new ArrayList<>();

        for (Parts part : Main.getSelectFloor()) {
            for (Plot plot : part.plots) {
                plots.add(plot);
            }
        }

        Rect rBound = Utl.getBBox(plots);

        Plot center = new Plot(rBound.centerX(), rBound.centerY());

        // The short-axis extent sets the size unless the long side would not fit: on 1600x900 px a
        // 1000x300 cm box gives 315, but 1000 > 560, so it becomes 590 and the window 1048 by 590
        // cm.
        if (draw_px.width() > draw_px.height()) {
            layout_px = (int) (rBound.height() * 1.05);
            if (rBound.width() > layout_px * draw_px.width() / draw_px.height()) {
                layout_px = (int) (rBound.width() * 1.05 * draw_px.height() / draw_px.width());
            }
        } else {
            layout_px = (int) (rBound.width() * 1.05);
            if (rBound.height() > layout_px * draw_px.height() / draw_px.width()) {
                layout_px = (int) (rBound.height() * 1.05 * draw_px.width() / draw_px.height());
            }
        }

        int layout_px_h = 0;
        if (draw_px.width() > draw_px.height()) {
            layout_px_h = layout_px;
            layout_px = draw_px.width() * layout_px / draw_px.height();
        } else {
            layout_px_h = draw_px.height() * layout_px / draw_px.width();
        }

        int left = 0;
        int top = 0;

        if (size_cm.width() < layout_px) {
            left = -((layout_px - size_cm.width()) / 2);
            top = -((layout_px_h - size_cm.height()) / 2);
        } else {
            left = center.x - layout_px / 2;
            top = center.y - layout_px_h / 2;

            if (left < size_cm.left - 100) {
                left = size_cm.left - 100;
            }
            if (left + layout_px > size_cm.right + 100) {
                left = size_cm.right + 100 - layout_px;
            }
            if (top < size_cm.top - 100) {
                top = size_cm.top - 100;
            }
            if (top + layout_px_h > size_cm.bottom + 100) {
                top = size_cm.bottom + 100 - layout_px_h;
            }
        }

        return new RectEx(left, top, left + layout_px, top + layout_px_h);

    }

    // 距離取得
    public int getDWidth(int width) {
        if (view_cm.width() == 0) {
            return 0;
        }
        return width * draw_px.width() / view_cm.width();
    }

    // ＣＭ座標⇒ＤＰ座標
    public Plot getDPlot(Plot plot) {
        return getDPlot(plot.x, plot.y);
    }

    // ＣＭ座標⇒ＤＰ座標
    public Plot getDPlot(int x, int y) {
        if (view_cm == null || view_cm.width() == 0 || view_cm.height() == 0) {
            return new Plot();
        }
        return new Plot(
                (x - view_cm.left) * draw_px.width() / view_cm.width(),
                (y - view_cm.top) * draw_px.height() / view_cm.height());
    }

    // ＤＰ座標⇒ＣＭ座標
    public Plot getCPlot(int x, int y) {
        return new Plot(
                view_cm.left + x * view_cm.width() / draw_px.width(),
                view_cm.top + y * view_cm.height() / draw_px.height());
    }

    // グリット取得
    public Plot getGrid(int x, int y, float zoom) {
        Plot plot = getCPlot(x, y);

        int left = plot.x - (int) ((unit == UNIT_M ? GRID_SIZE_M[grid] : GRID_SIZE_F[grid]) * zoom / 2);
        int top = plot.y - (int) ((unit == UNIT_M ? GRID_SIZE_M[grid] : GRID_SIZE_F[grid]) * zoom / 2);

        // left / top を超える最初のグリッド位置
        int resultX = 0;
        int resultY = 0;
        // Each loop also stops at the first step past the plan's width or height, so the result
        // can lie one step beyond that edge.
        for (; resultX <= size_cm.width() && left >= resultX; resultX += (unit == UNIT_M ? GRID_SIZE_M[grid] : GRID_SIZE_F[grid])) {
        }
        for (; resultY <= size_cm.height() && top >= resultY; resultY += (unit == UNIT_M ? GRID_SIZE_M[grid] : GRID_SIZE_F[grid])) {
        }
        return new Plot(resultX, resultY);
    }

    // グリット取得
    public int getGridDraw() {
        // This local shadows the grid field, which is why the step lookup uses this.grid.
        int grid = 1;
        int width;
        if (view_cm.width() > view_cm.height()) {
            width = view_cm.width() / (unit == UNIT_M ? GRID_SIZE_M[this.grid] : GRID_SIZE_F[this.grid]);
        } else {
            width = view_cm.height() / (unit == UNIT_M ? GRID_SIZE_M[this.grid] : GRID_SIZE_F[this.grid]);
        }

        if (width < 20) {
            grid = 3;
        } else if (width < 40) {
            grid = 2;
        } else if (width >= 60) {
            grid = 0;
        }
        return grid;
    }

    // タップ領域を取得
    public Rect getTap(int x, int y) {
        Plot plot = getCPlot(x, y);
        // scale / 8 is integer division done first, so scale 720 gives 90 * 0.5 / 2 = 22 cm, a 44
        // cm square.
        int rad = (int) (scale / 8 * 0.5f / 2f);
        return new Rect(plot.x - rad, plot.y - rad, plot.x + rad, plot.y + rad);
    }

    // 表示位置移動時の合法チェック
    public Plot checkMove(int offsetX, int offsetY) {
        int offsetX_best = 0;
        int offsetY_best = 0;
        if (size_cm.width() > view_cm.width()) {
            offsetX_best = offsetX;
            if (view_cm.left - offsetX_best < -100) {
                offsetX_best = view_cm.left + 100;
            }
            if (view_cm.right - offsetX_best > size_cm.right + 100) {
                offsetX_best = view_cm.right - (size_cm.right + 100);
            }
        }
        if (size_cm.height() > view_cm.height()) {
            offsetY_best = offsetY;
            if (view_cm.top - offsetY_best < -100) {
                offsetY_best = view_cm.top + 100;
            }
            if (view_cm.bottom - offsetY_best > size_cm.bottom + 100) {
                offsetY_best = view_cm.bottom - (size_cm.bottom + 100);
            }
        }
        return new Plot(offsetX_best, offsetY_best, 0);
    }

    // 項目移動時の合法チェック
    public boolean checkMoveParts(Parts parts, int offsetX, int offsetY) {

        for (int iCnt = 0; iCnt < parts.plots.size(); iCnt++) {
            Plot pt = parts.plots.get(iCnt);
            if ((pt.x + offsetX < 0) || (pt.x + offsetX > size_cm.right) || (pt.y + offsetY < 0) || (pt.y + offsetY > size_cm.bottom)) {
                return false;
            }
        }
        return true;
    }

    // 項目（線）移動時の合法チェック
    public boolean checkMoveLine(Parts parts, int offsetX, int offsetY) {

        int iSnap = 0;
        // The last index has no following point, so the segment from index 0 to 1 is checked
        // instead.
        if (parts.snapItem == parts.plots.size() - 1) {
            iSnap = 0;
        } else {
            iSnap = parts.snapItem;
        }

        Plot pt0 = parts.plots.get(iSnap);
        Plot pt1 = parts.plots.get(iSnap + 1);

        if ((pt0.x + offsetX < 0) || (pt0.x + offsetX > size_cm.right) || (pt0.y + offsetY < 0) || (pt0.y + offsetY > size_cm.bottom)
                || (pt1.x + offsetX < 0) || (pt1.x + offsetX > size_cm.right) || (pt1.y + offsetY < 0) || (pt1.y + offsetY > size_cm.bottom)) {
            return false;
        } else {
            return true;
        }

    }

    // path を　ネイティブで取得
    public Path getDPath(ArrayList<Plot> plots) {
        Path path = new Path();
        Plot plot = getDPlot(plots.get(0));
        path.moveTo(plot.x, plot.y);

        for (int i = 1; i < plots.size(); i++) {
            plot = getDPlot(plots.get(i));
            path.lineTo(plot.x, plot.y);
        }
        return path;
    }

}
