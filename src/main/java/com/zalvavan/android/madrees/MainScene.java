/*
 * Runs the plan-editing screen: each tick process() either installs a newly loaded plan under
 * Global.Lock or drains Main's queue of touch events through the handler for Main.mode. Those
 * handlers pan, pinch-zoom, press on-canvas buttons, place new parts, or drag and edit the
 * selected one. draw() paints the grid, the parts, the buttons and the size read-outs under the
 * same lock. saveAsImage repeats that drawing into a bitmap of the whole plan and stores it
 * through saveImageToMediaStore. Nearly all state lives in Main's static fields (plan, mode, wait
 * counter, buttons, selection), and init must run before start and before any draw, since it
 * builds the button map that draw reads.
 */
package com.zalvavan.android.madrees;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class MainScene implements Scene{

	/**
	 * Set when a touch becomes a drag anchor; a later ACTION_MOVE while it is set is what marks a
	 * real drag, and every ACTION_UP clears it.
	 */
	private boolean isSnap = false;
    /**
     * True while the current touch went down on a button, so moves neither pan nor drag parts and
     * the release is treated as a button press.
     */
    private boolean isTool = false;
    /**
     * True when snapParts reported 2 at the start of a gesture; the drag then moves the selected
     * part through Main.moveParts instead of panning the view.
     */
    private boolean isGrip =false;
    /**
     * Set once a grip drag has moved a part, so the following ACTION_UP does not re-run selection
     * at the release point; cleared on every release.
     */
    private boolean isMoved=false;
    /**
     * Last touch position in screen pixels for the current drag; each pan or grip step works from
     * the offset to it and then replaces it, so movement is applied incrementally per tick.
     */
    private Plot snap;
    /**
     * Created lazily in init, so a repeated init keeps the same instance.
     */
    private Paint imgPaint;
    /**
     * Created in init, but draw() replaces it with a fresh Paint at the start of every frame.
     */
    private Paint shpPaint;

	/**
	 * Runs once the surface exists, before start; besides the paints it rebuilds the whole button
	 * map.
	 */
	@Override
	public void init(SurfaceView view) {
        Log.v("Madrees", "MainScene:init");

		if (imgPaint == null){imgPaint = new Paint();}
		if (shpPaint == null){shpPaint = new Paint();}
        // setButton replaces Main.buttons with a new map, so any pressed or disabled state from an
        // earlier init is lost here.
        setButton(view);

	}

    /**
     * Keys are the ids Main.getButton returns: 1-3 zoom, 4-20 edit tools, 21-25 floors, 26-28
     * readout icons, 29 size lock, 30/31 tool display. 11-14 and 15-18 share images but are
     * separate groups, 11-14 outside mode 33 and 15-18 in it.
     */
    synchronized private void setButton(SurfaceView view){
        // Each CanvasButton gets three drawable ids, plain, _p and _d; where a button has no
        // separate image for a slot the plain one is repeated, as for EDIT_END, EDIT_LOCK and the
        // floor buttons.
        Main.buttons = new HashMap<>();
        Main.buttons.put(Main.ZOOM_MINUS, new CanvasButton(view.getResources(), R.drawable.button_minus, R.drawable.button_minus_p, R.drawable.button_minus_d));
        Main.buttons.put(Main.ZOOM_PLUS, new CanvasButton(view.getResources(), R.drawable.button_plus, R.drawable.button_plus_p, R.drawable.button_plus_d));
        Main.buttons.put(Main.ZOOM_FIT, new CanvasButton(view.getResources(), R.drawable.button_fit, R.drawable.button_fit_p, R.drawable.button_fit_d));

        Main.buttons.put(Main.EDIT_END,new CanvasButton(view.getResources(),R.drawable.button_edit_end,R.drawable.button_edit_end_p, R.drawable.button_edit_end));
        Main.buttons.put(Main.EDIT_CANCEL,new CanvasButton(view.getResources(),R.drawable.button_edit_cancel,R.drawable.button_edit_cancel_p, R.drawable.button_edit_cancel_d));
        // EDIT_DELETE uses the same three images as EDIT_CANCEL, so on screen the two are told
        // apart only by where Main places them; the handlers tell them apart by id.
        Main.buttons.put(Main.EDIT_DELETE,new CanvasButton(view.getResources(),R.drawable.button_edit_cancel,R.drawable.button_edit_cancel_p, R.drawable.button_edit_cancel_d));
        Main.buttons.put(Main.EDIT_ROTATE,new CanvasButton(view.getResources(),R.drawable.button_edit_rotate,R.drawable.button_edit_rotate_p, R.drawable.button_edit_rotate_d));
        Main.buttons.put(Main.EDIT_FLIP,new CanvasButton(view.getResources(),R.drawable.button_edit_flip,R.drawable.button_edit_flip_p, R.drawable.button_edit_flip_d));
        Main.buttons.put(Main.EDIT_ADDPOINT,new CanvasButton(view.getResources(),R.drawable.button_edit_addpnt,R.drawable.button_edit_addpnt_p, R.drawable.button_edit_addpnt_d));
        Main.buttons.put(Main.EDIT_LOCK,new CanvasButton(view.getResources(),R.drawable.button_edit_lock,R.drawable.button_edit_lock_p, R.drawable.button_edit_lock));
        Main.buttons.put(Main.EDIT_UP,new CanvasButton(view.getResources(),R.drawable.button_edit_up,R.drawable.button_edit_up_p, R.drawable.button_edit_up_d));
        Main.buttons.put(Main.EDIT_DOWN,new CanvasButton(view.getResources(),R.drawable.button_edit_down,R.drawable.button_edit_down_p, R.drawable.button_edit_down_d));
        Main.buttons.put(Main.EDIT_LEFT,new CanvasButton(view.getResources(),R.drawable.button_edit_left,R.drawable.button_edit_left_p, R.drawable.button_edit_left_d));
        Main.buttons.put(Main.EDIT_RIGHT,new CanvasButton(view.getResources(),R.drawable.button_edit_right,R.drawable.button_edit_right_p, R.drawable.button_edit_right_d));
        Main.buttons.put(Main.EDIT_GUP,new CanvasButton(view.getResources(),R.drawable.button_edit_up,R.drawable.button_edit_up_p, R.drawable.button_edit_up_d));
        Main.buttons.put(Main.EDIT_GDOWN,new CanvasButton(view.getResources(),R.drawable.button_edit_down,R.drawable.button_edit_down_p, R.drawable.button_edit_down_d));
        Main.buttons.put(Main.EDIT_GLEFT,new CanvasButton(view.getResources(),R.drawable.button_edit_left,R.drawable.button_edit_left_p, R.drawable.button_edit_left_d));
        Main.buttons.put(Main.EDIT_GRIGHT,new CanvasButton(view.getResources(),R.drawable.button_edit_right,R.drawable.button_edit_right_p, R.drawable.button_edit_right_d));

        Main.buttons.put(Main.FLOOR_1F,new CanvasButton(view.getResources(),R.drawable.button_1f,R.drawable.button_1f_p, R.drawable.button_1f));
        Main.buttons.put(Main.FLOOR_2F,new CanvasButton(view.getResources(),R.drawable.button_2f,R.drawable.button_2f_p, R.drawable.button_2f));
        Main.buttons.put(Main.FLOOR_3F,new CanvasButton(view.getResources(),R.drawable.button_3f,R.drawable.button_3f_p, R.drawable.button_3f));
        Main.buttons.put(Main.FLOOR_4F,new CanvasButton(view.getResources(),R.drawable.button_4f,R.drawable.button_4f_p, R.drawable.button_4f));
        Main.buttons.put(Main.FLOOR_5F,new CanvasButton(view.getResources(),R.drawable.button_5f,R.drawable.button_5f_p, R.drawable.button_5f));

        // The three size icons use one image in every slot; draw() anchors the read-out text at
        // the right edge of each icon's defaultImage.draw rect, so these entries must exist before
        // the first frame with a plan.
        Main.buttons.put(Main.SIZE_DEPTH,new CanvasButton(view.getResources(),R.drawable.size_height,R.drawable.size_height, R.drawable.size_height));
        Main.buttons.put(Main.SIZE_WIDTH,new CanvasButton(view.getResources(),R.drawable.size_width,R.drawable.size_width, R.drawable.size_width));
        Main.buttons.put(Main.SIZE_AREA,new CanvasButton(view.getResources(),R.drawable.size_area,R.drawable.size_area, R.drawable.size_area));
        Main.buttons.put(Main.EDIT_SLOCK,new CanvasButton(view.getResources(),R.drawable.button_edit_slock,R.drawable.button_edit_slock_p, R.drawable.button_edit_slock));

        // EDIT_ON and EDIT_OFF only set Main.dispTool in parts edit mode, followed by
        // Main.setButton().
        Main.buttons.put(Main.EDIT_ON,new CanvasButton(view.getResources(),R.drawable.button_on,R.drawable.button_on_p, R.drawable.button_on_d));
        Main.buttons.put(Main.EDIT_OFF,new CanvasButton(view.getResources(),R.drawable.button_off,R.drawable.button_off_p, R.drawable.button_off_d));
    }

	/**
	 * Hands the view's pixel size to Main and enters parts edit mode; the pan and pinch maths
	 * below divide by Main.width and Main.height.
	 */
	@Override
	public void start(SurfaceView view) {
        Main.setView(view.getWidth(), view.getHeight());
        Main.setMode(Main.MODE_PARTS_EDIT);
    }

	/**
	 * Called once per tick; the loaded-plan swap and the event handling never both run in the same
	 * call.
	 */
	@Override
	public void process(SurfaceView view) {

		// With neither a current plan nor one waiting, there is nothing to edit and queued events
		// are left alone.
		if (Main.madori == null && Main.loading==null){return;}
        // A waiting plan is installed under Global.Lock, the lock draw() also takes, so a frame is
        // never drawn from a plan that is only partly set up.
        if (Main.loading!=null) {
            Log.v("Madrees", "loading Set");
            synchronized (Global.Lock) {
                Main.madori = Main.loading;
                // The view must be sized to the screen before any handler converts touch pixels
                // with this plan's area.
                Main.madori.initView(Main.width, Main.height);
                Main.loading = null;
                // Touches queued while the old plan was shown are dropped, so they cannot act on
                // the new one.
                Main.events.clear();

                //set images
                BackGroundEx bkg;
                // Floors are keyed 1 through floorCount in mapFloor, so the loop is inclusive at
                // both ends.
                for (int i = 1; i <= Main.madori.floorCount; i++) {
                    for (Parts pts : Main.madori.mapFloor.get(i)) {
                        // enabled is transient, so it reads false after loading, on every floor
                        pts.enabled = pts.type != Parts.TYPE_BACKGROUND_EX;
                        // Background parts start disabled and have their image loaded again
                        // through Main.context.
                        if (pts.type == Parts.TYPE_BACKGROUND_EX){
                            bkg = (BackGroundEx) pts;
                            bkg.setImage(Main.context);
                        }
                    }
                }
                // The selection and floor are reset because ids and floors of the old plan mean
                // nothing in the new one.
                Main.selectFloor = 1;
                Main.clearSelect();
                // prev and mode are set before setMode(Main.prev), so a loaded plan opens in parts
                // edit mode on floor 1.
                Main.prev = Main.MODE_PARTS_EDIT;
                Main.mode = Main.MODE_PALM;
                Main.setMode(Main.prev);
            }
        } else {
            //set time
            Main.time = System.currentTimeMillis();
            // Main.wait falls by one per tick and stops at zero; the handlers ignore taps, drags
            // and buttons until it reaches zero.
            if (Main.wait > 0) Main.wait--;


            // Modes not listed here run no handler, so Main.event() is not called on those ticks.
            switch (Main.mode) {
                case Main.MODE_PALM:
                    mode_palm();
                    break;
                case Main.MODE_ADD_FLOOR:
                case Main.MODE_ADD_WALL:
                case Main.MODE_ADD_DOOR:
                case Main.MODE_ADD_WINDOW:
                case Main.MODE_ADD_EQUIPMENT:
                case Main.MODE_ADD_FURNITURE:
                    mode_parts_add();
                    break;
                case Main.MODE_PARTS_EDIT:
                case Main.MODE_EDIT_BACKGROUND:
                    mode_parts_edit();
                    break;
            }
        }
    }

	/**
	 * Places the part that was selected before entering an add mode; the whole event batch is
	 * drained first and only a release seen with wait at zero triggers placement.
	 */
	private void mode_parts_add() {

		// push stays 1 once any release was seen, while x and y keep the position of the last
		// event drained, which is what placement uses.
		int push = 0;
		int x = 0, y = 0;

		while (true) {
			MotionEventEx ev = Main.event();
			if (ev == null) {
				break;
			}
			x = ev.x;
			y = ev.y;
			switch (ev.action) {

			// The pressed highlight is cleared at once; the button itself is resolved after the
			// loop from the final position.
			case MotionEvent.ACTION_UP:
				Main.clearPressButton();
				if (Main.wait == 0) {
					push = 1;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// A press only highlights a button; nothing acts until the release.
				Main.isPressButton(x, y);
				break;
			// ACTION_ONSCALE is the pinch event. With d = sqrt(w²+h²), the scale is
			// (W - 2(d - d·s)) / W. For W=1000, w=300, h=400: d=500, so s=1.2 gives 1.2 and s=0.8
			// gives 0.8.
			case MotionEventEx.ACTION_ONSCALE:	// pinch scale
				float span =(float)Math.sqrt(Math.pow(ev.width, 2)+ Math.pow(ev.height, 2));
				Main.madori.area.setScale((Main.width - ((span - span*ev.scale ) * 2)) / Main.width);
                break;
			}

		}

		if (push == 1) {

			// Zoom buttons are handled in every add mode; any other result, including a tap on
			// open canvas or on another button, falls through to the mode's placement.
			int btn = Main.getButton(x, y);
			switch (btn) {
                case Main.ZOOM_MINUS:
                case Main.ZOOM_PLUS:
                case Main.ZOOM_FIT:
                    setZoom(btn);
                    break;
                default:
                    switch (Main.mode) {
                        case Main.MODE_ADD_FURNITURE: {
                            // The cast expects the selection to match the add mode; with nothing
                            // selected the tap is ignored and the mode stays unchanged.
                            FurnitureEx pts = (FurnitureEx) Main.getSelect();
                            if (pts == null) break;
                            // The returned point is in the same units as size_cm, since the clamps
                            // below compare it with size_cm.right and size_cm.bottom.
                            Plot point = Main.madori.area.getGrid(x, y, 1.0f);
                            // Pulls the default-size box back inside the plan: with right 1000 and
                            // a default width of 180, a tap at x 900 gives x 820.
                            if (point.x + pts.getDefaultWidth() > Main.madori.area.size_cm.right) {
                                point.x = Main.madori.area.size_cm.right - pts.getDefaultWidth();
                            }
                            if (point.y + pts.getDefaultHeight() > Main.madori.area.size_cm.bottom) {
                                point.y = Main.madori.area.size_cm.bottom - pts.getDefaultHeight();
                            }
                            // Five plots, the four corners plus a copy of the first, close the
                            // outline; vertex deletion in parts edit keeps the last plot equal to
                            // the first for polygons.
                            pts.plots.add(point.copy());
                            pts.plots.add(new Plot((point.x + pts.getDefaultWidth()), point.y));
                            pts.plots.add(new Plot((point.x + pts.getDefaultWidth()), (point.y + pts.getDefaultHeight())));
                            pts.plots.add(new Plot(point.x, (point.y + pts.getDefaultHeight())));
                            pts.plots.add(point.copy());
                            Main.setMode(Main.MODE_PARTS_EDIT);
                        }
                        break;
                        // Same placement as furniture, using the floor part's default size.
                        case Main.MODE_ADD_FLOOR: {
                            FloorEx pts = (FloorEx) Main.getSelect();
                            if (pts == null) break;
                            Plot point = Main.madori.area.getGrid(x, y, 1.0f);
                            if (point.x + pts.getDefaultWidth() > Main.madori.area.size_cm.right) {
                                point.x = Main.madori.area.size_cm.right - pts.getDefaultWidth();
                            }
                            if (point.y + pts.getDefaultHeight() > Main.madori.area.size_cm.bottom) {
                                point.y = Main.madori.area.size_cm.bottom - pts.getDefaultHeight();
                            }
                            pts.plots.add(point.copy());
                            pts.plots.add(new Plot((point.x + pts.getDefaultWidth()), point.y));
                            pts.plots.add(new Plot((point.x + pts.getDefaultWidth()), (point.y + pts.getDefaultHeight())));
                            pts.plots.add(new Plot(point.x, (point.y + pts.getDefaultHeight())));
                            pts.plots.add(point.copy());
                            Main.setMode(Main.MODE_PARTS_EDIT);
                        }
                        break;
                        // Same placement as furniture, using the equipment part's default size.
                        case Main.MODE_ADD_EQUIPMENT: {
                            EquipmentEx pts = (EquipmentEx) Main.getSelect();
                            if (pts == null) break;
                            Plot point = Main.madori.area.getGrid(x, y, 1.0f);
                            if (point.x + pts.getDefaultWidth() > Main.madori.area.size_cm.right) {
                                point.x = Main.madori.area.size_cm.right - pts.getDefaultWidth();
                            }
                            if (point.y + pts.getDefaultHeight() > Main.madori.area.size_cm.bottom) {
                                point.y = Main.madori.area.size_cm.bottom - pts.getDefaultHeight();
                            }
                            pts.plots.add(point.copy());
                            pts.plots.add(new Plot((point.x + pts.getDefaultWidth()), point.y));
                            pts.plots.add(new Plot((point.x + pts.getDefaultWidth()), (point.y + pts.getDefaultHeight())));
                            pts.plots.add(new Plot(point.x, (point.y + pts.getDefaultHeight())));
                            pts.plots.add(point.copy());
                            Main.setMode(Main.MODE_PARTS_EDIT);
                        }
                        break;
                        case Main.MODE_ADD_DOOR: {
                            DoorEx pts = (DoorEx) Main.getSelect();
                            // opening width used outside unit 1
                            int area = 91;
                            if (Main.madori.area.unit == BaseArea.UNIT_M) area = Door.DEFAULT_WIDTH;
                            if (pts == null) break;
                            Plot point = Main.madori.area.getGrid(x, y, 1.0f);
                            // Only x is clamped; the part is a two-plot segment running right from
                            // the tap at the same y, so with right 1000 and width 91 a tap at x
                            // 950 starts at 909.
                            if (point.x + area > Main.madori.area.size_cm.right) {
                                point.x = Main.madori.area.size_cm.right - area;
                            }
                            pts.plots.add(new Plot(point.x, point.y));
                            pts.plots.add(new Plot(point.x + area, point.y));
                            Main.setMode(Main.MODE_PARTS_EDIT);
                        }
                        break;
                        // Same as the door case, with the same widths.
                        case Main.MODE_ADD_WINDOW: {
                            WindowEx pts = (WindowEx) Main.getSelect();
                            // opening width used outside unit 1
                            int area = 91;
                            if (Main.madori.area.unit == BaseArea.UNIT_M) area = Door.DEFAULT_WIDTH;
                            if (pts == null) break;
                            Plot point = Main.madori.area.getGrid(x, y, 1.0f);
                            if (point.x + area > Main.madori.area.size_cm.right) {
                                point.x = Main.madori.area.size_cm.right - area;
                            }
                            pts.plots.add(new Plot(point.x, point.y));
                            pts.plots.add(new Plot(point.x + area, point.y));
                            Main.setMode(Main.MODE_PARTS_EDIT);
                        }
                        break;
                        case Main.MODE_ADD_WALL: {
                            // On the first tap of a new wall there is no selection yet, so pts is
                            // null.
                            WallEx pts = (WallEx) Main.getSelect();

                            switch (btn) {
                                // Cancel discards the wall being drawn, whatever its plot count.
                                case Main.EDIT_CANCEL:
                                    if (pts != null) {
                                        Main.removeParts(pts);
                                    }
                                    Main.setMode(Main.MODE_PARTS_EDIT);
                                    break;
                                case Main.EDIT_END:
                                    // End keeps the wall only if it reached minPlots; a shorter
                                    // one is removed before leaving the mode.
                                    if (pts != null && pts.plots.size() < pts.minPlots) {
                                        Main.removeParts(pts);
                                    }
                                    Main.setMode(Main.MODE_PARTS_EDIT);
                                    break;
                                default: {
                                    // The first tap creates, adds and selects the wall, so the
                                    // next tap's getSelect finds it and appends to it.
                                    if (pts == null) {
                                        pts = new WallEx(Main.getNewId());
                                        Main.addParts(pts);
                                        Main.selectParts(pts.id);
                                    }
                                    Plot point = Main.madori.area.getGrid(x, y, 1.0f);
                                    // Each tap appends one open vertex; unlike the boxes above, no
                                    // closing copy of the first plot is added.
                                    pts.plots.add(point);
                                }
                            }
                        }
                        break;
                    }
			}
            // Gesture flags are cleared after any handled release, so the next mode starts without
            // stale drag state.
            isSnap = false;
            isTool = false;
            isGrip = false;
		}
	}

	/**
	 * View-only mode: drags pan the view, pinches zoom, and only the zoom and floor buttons act.
	 */
	private void mode_palm() {

		int chk = 0;
		int x = 0, y = 0;

		while (true) {
			MotionEventEx ev = Main.event();
			if (ev == null) {
				break;
			}
			x = ev.x;
			y = ev.y;
			switch (ev.action) {
			// The first move without an anchor sets one; later moves only set chk, so the pan
			// happens once after the batch, from the anchor to the last position.
			case MotionEvent.ACTION_MOVE:
                if (!isTool && Main.wait==0) {
					if (!isSnap) {
                        snap = new Plot(x, y);
						isSnap = true;
					} else {
						chk = 1;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The button is checked again at the release position, so sliding off a button
				// before lifting cancels it.
				isTool = Main.isPressButton(x, y);	//ボタンチェック
				if (isTool) {
                    if (Main.wait==0) {
                        int btn = Main.getButton(x, y);
                        switch (btn) {
                            case Main.ZOOM_MINUS:
                            case Main.ZOOM_PLUS:
                            case Main.ZOOM_FIT:
                                setZoom(btn);
                                break;
                            case Main.FLOOR_1F:
                            case Main.FLOOR_2F:
                            case Main.FLOOR_3F:
                            case Main.FLOOR_4F:
                            case Main.FLOOR_5F:
                                // Floor buttons open FloorNamePicker for a result; the floor
                                // change itself arrives through the activity result, not here.
                                Intent i = new Intent(Main.context, FloorNamePicker.class);
                                i.putExtra("type", FloorNamePicker.TYPE_FLOORSELECT);
                                ((Activity) Main.context).startActivityForResult(i, MainActivity.RESULT_FLOOR_SELECT);
                                break;
                        }
                    }
				}
                Main.clearPressButton();
				isSnap = false;
				isTool = false;
				isGrip = false;
                Log.v("Madrees", "snap:off");
				break;
			// A press on a button or during the wait does not start a pan.
			case MotionEvent.ACTION_DOWN:
				isTool = Main.isPressButton(x, y);
				if (!isTool && Main.wait==0) {
					isSnap = true;
                    snap = new Plot(x, y);
                    Log.v("Madrees", "snap:on");
				}
				break;
			case MotionEventEx.ACTION_ONSCALE:	// pinch scale
                float span =(float)Math.sqrt(Math.pow(ev.width, 2)+ Math.pow(ev.height, 2));
				Main.madori.area.setScale((Main.width - ((span - span*ev.scale ) * 2)) / Main.width);
				break;
			}
		}
		// Screen offsets are scaled to plan units by view size over screen size, limited by
		// checkMove, and subtracted so the plan follows the finger: with view width 2000 and
		// screen width 1000, a 50 px drag right asks for 100, and the view's left and right both
		// drop by what checkMove returns.
		if (chk == 1) {
            Plot point= Main.madori.area.checkMove((x - snap.x) * (Main.madori.area.view_cm.width()) / Main.width,(y - snap.y) * (Main.madori.area.view_cm.height()) / Main.height);
            Main.madori.area.view_cm.left=Main.madori.area.view_cm.left-point.x;
            Main.madori.area.view_cm.right=Main.madori.area.view_cm.right-point.x;
            Main.madori.area.view_cm.top=Main.madori.area.view_cm.top-point.y;
            Main.madori.area.view_cm.bottom=Main.madori.area.view_cm.bottom-point.y;
			// Re-anchoring at the current point makes the next tick's offset incremental, not
			// measured from the drag start.
			snap = new Plot(x, y);
		}
	}

	/**
	 * Main editing mode, also used for background editing: a press on a part selects it or grabs a
	 * control point, drags move the part or pan, and releases on buttons run tools on the
	 * selection.
	 */
	private void mode_parts_edit() {

		int chk = 0;
		int x = 0, y = 0;
		Parts pts;

		while (true) {
			MotionEventEx ev = Main.event();
			if (ev == null) {
				break;
			}
			x = ev.x;
			y = ev.y;
			switch (ev.action) {
			case MotionEvent.ACTION_DOWN:
				isTool = Main.isPressButton(x, y);	//ボタンチェック
				if (isTool == false && Main.wait==0) {
					isSnap = true;
					// A result of 2 starts a grip drag that moves the part; any other result
					// leaves isSnap set, so the drag pans the view.
					if (Main.snapParts(x, y, true) == 2) {	//コントロールポイントの処理
                        isGrip = true;
                        snap = new Plot(x, y);
                    } else {	//それ以外
                        isSnap = true;
                        snap = new Plot(x, y);
                    }
                    // Trace: a press handled on tick t sets wait to 6; ticks t+1 to t+6 count it
                    // down, so a release drained on ticks t to t+5 is ignored and from t+6 on it
                    // counts as a tap.
                    Main.wait=6;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The selection at release time is what every tool below acts on, and it may be
                // null.
                pts = Main.getSelect();
                if (pts != null) {
					pts.isGrip = false;
                }
                // A button acts only if the touch went down on a button and the wait has run out;
                // getButton uses the release position.
                if (isTool && Main.wait==0) {
                    int btn = Main.getButton(x, y);

                    Main.clearPressButton();

                    switch (btn) {
                        case Main.ZOOM_MINUS:
                        case Main.ZOOM_PLUS:
                        case Main.ZOOM_FIT:
                            setZoom(btn);
                            break;
                        case Main.FLOOR_1F:
                        case Main.FLOOR_2F:
                        case Main.FLOOR_3F:
                        case Main.FLOOR_4F:
                        case Main.FLOOR_5F:
                            Intent i = new Intent(Main.context, FloorNamePicker.class);
                            i.putExtra("type", FloorNamePicker.TYPE_FLOORSELECT);
                            ((Activity) Main.context).startActivityForResult(i, MainActivity.RESULT_FLOOR_SELECT);
                            break;
                    }
                    // In background edit mode only the G arrows, End and Cancel act, and they run
                    // even with no part selected.
                    if (Main.mode == Main.MODE_EDIT_BACKGROUND) {
                        switch (btn) {
                            case Main.EDIT_GUP:
                            case Main.EDIT_GDOWN:
                            case Main.EDIT_GLEFT:
                            case Main.EDIT_GRIGHT:
                                Main.moveParts(pts, btn);
                                break;
                            case Main.EDIT_END:
                                // End clears the selection before going back to parts edit.
                                Main.clearSelect();
                                Main.setMode(Main.MODE_PARTS_EDIT);
                                break;
                            case Main.EDIT_CANCEL:
                                if (pts != null) {
                                    Main.removeParts(pts);
                                }
                                Main.clearSelect();
                                Main.setMode(Main.MODE_PARTS_EDIT);
                                break;
                        }
                    } else if (pts != null) {

                        switch (btn) {
                            case Main.EDIT_ROTATE:
                                pts.rotate(90);
                                break;
                            case Main.EDIT_FLIP:
                                pts.flip();
                                break;
                            case Main.EDIT_ADDPOINT:
                                // Inserts one point after the snapped vertex, from
                                // Utl.getPlotInLine(50, ...) on that vertex and the next; if the
                                // snapped vertex is the last plot, segment 0 to 1 is used. With
                                // five plots, snapItem 2 inserts at index 3 and snapItem 4 inserts
                                // at index 1.
                                int a = 0;
                                if (pts.snapItem == pts.plots.size() - 1) {
                                    a = 0;
                                } else {
                                    a = pts.snapItem;
                                }

                                pts.plots.add(a + 1, Utl.getPlotInLine(50, pts.plots.get(a), pts.plots.get(a + 1)));
                                break;
                            case Main.EDIT_DELETE:
                                // SNAP_SELECT means the whole part was snapped, so Delete removes
                                // the part; otherwise it removes only the snapped vertex.
                                if (pts.snapType == Main.SNAP_SELECT) {//所持部品の削除
                                    Main.removeParts(pts);
                                } else {
                                    // The count must stay at least minPlots afterwards, the part
                                    // must allow point deletion and snapItem must be a valid
                                    // index, else nothing is removed.
                                    if (pts.plots.size() > pts.minPlots && pts.isPointDelete && pts.snapItem != -1 && pts.snapItem < pts.plots.size()) {
                                        pts.plots.remove(pts.snapItem);
                                        // Polygons repeat the first plot at the end, so removing
                                        // plot 0 also refreshes that copy: A,B,C,D,A becomes
                                        // B,C,D,A and then B,C,D,B.
                                        if (pts.snapItem == 0 && pts.isPolygon) {
                                            pts.plots.set(pts.plots.size() - 1, pts.plots.get(0).copy());
                                        }
                                        // -1 marks that no vertex is snapped any more, so a second
                                        // Delete without a new snap changes nothing.
                                        pts.snapItem = -1;
                                    }
                                }
                                Main.setButton();
                                break;
                            case Main.EDIT_UP:
                            case Main.EDIT_DOWN:
                            case Main.EDIT_LEFT:
                            case Main.EDIT_RIGHT:
                                Main.moveParts(pts, btn);
                                break;
                            case Main.EDIT_LOCK:    //移動、回転ロックの切替
                                // isLock also stops grip drags, checked once the event batch has
                                // been drained.
                                pts.isLock = !pts.isLock;
                                Main.setButton();
                                break;
                            case Main.EDIT_SLOCK:    //サイズロックの切替
                                pts.isSizeLock = !pts.isSizeLock;
                                Main.setButton();
                                break;
                            case Main.EDIT_ON:
                                Main.dispTool = true;
                                Main.setButton();
                                break;
                            case Main.EDIT_OFF:
                                Main.dispTool = false;
                                Main.setButton();
                                break;
                        }
                        // Any handled button release with a selected part outside background mode
                        // marks the plan as edited, zoom and floor buttons included.
                        Main.madori.isEdit = true;
                    }
                } else if (Main.wait==0 && isMoved==false) {
                    Main.snapParts(x, y, true);            //選択
                    snap = new Plot(x, y);
                }
                // All gesture flags are cleared on every release, so each touch starts a fresh
                // gesture.
                isSnap = false;
                isTool = false;
                isGrip = false;
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isTool && Main.wait==0) {
                    // A move with no anchor yet, for instance when the press came during the wait,
                    // picks the grip or pan target now.
                    if (!isSnap) {

                        if (Main.snapParts(x, y, false) == 2) {
                            isGrip = true;
                            snap = new Plot(x, y);//選択
                        } else {
                            isSnap = true;
                            snap = new Plot(x, y);
                        }
                    } else {
                        chk = 1;
                    }
                }
                break;
            case MotionEventEx.ACTION_ONSCALE:	// pinch scale
                float span =(float)Math.sqrt(Math.pow(ev.width, 2)+ Math.pow(ev.height, 2));
                Main.madori.area.setScale((Main.width -((span - span*ev.scale ) * 2)) / Main.width);
                break;
            }
		}
		// Drags are applied once per tick after the batch, and only after the wait has run out.
		if (Main.wait==0) {
            Parts pt = Main.getSelect();
            // Nothing happens unless the finger has left the anchor point.
            if (snap != null && (x != snap.x || y != snap.y)) {
                // Grip drags on unlocked parts go to Main.moveParts, whose returned point becomes
                // the new anchor.
                if (isGrip && chk != 0 && !pt.isLock) {
                    Plot p1 = new Plot(snap.x, snap.y);
                    snap = Main.moveParts(pt, snap, x, y);
                    if (p1 != snap) {
                        isMoved = true;
                    }
                } else if (chk != 0) {
                    Plot point= Main.madori.area.checkMove((x - snap.x) * (Main.madori.area.view_cm.width()) / Main.width,(y - snap.y) * (Main.madori.area.view_cm.height()) / Main.height);
                    Main.madori.area.view_cm.left=Main.madori.area.view_cm.left-point.x;
                    Main.madori.area.view_cm.right=Main.madori.area.view_cm.right-point.x;
                    Main.madori.area.view_cm.top=Main.madori.area.view_cm.top-point.y;
                    Main.madori.area.view_cm.bottom=Main.madori.area.view_cm.bottom-point.y;

                    snap = new Plot(x, y);
                }
            }
		}
	}

	/**
	 * ZOOM_MINUS passes BaseArea.TYPE_UP and ZOOM_PLUS passes TYPE_DOWN; what each does is decided
	 * inside setScale.
	 */
	private void setZoom(int btn) {
		switch (btn) {
		case Main.ZOOM_MINUS:
            Main.madori.area.setScale(BaseArea.TYPE_UP);
            break;
        case Main.ZOOM_PLUS:
            Main.madori.area.setScale(BaseArea.TYPE_DOWN);
            break;
        case Main.ZOOM_FIT:
            Main.madori.area.setScale(BaseArea.TYPE_FIT);
			break;
		}
	}

    /**
     * Renders the whole plan at screen size into a bitmap, stores it, then opens it, shares it or
     * shows its path, as chosen by out.
     */
    static public void saveAsImage(int out) {
        Paint paint;
        Canvas canvas;
        Bitmap image;
        Intent intent;
        Plot p0, p1;


        Log.v("Madrees", "saveAsImage");
        // The image has the screen's pixel size, whatever the plan's extent.
        image = Bitmap.createBitmap(Main.width, Main.height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new Rect(0, 0, Main.width, Main.height), paint);


        paint.setColor(Color.rgb(135, 206, 235));
        paint.setStyle(Paint.Style.STROKE);
        // The current view is kept aside and replaced by the view of the whole plan, so the grid
        // and parts are drawn in full; it is put back once drawing is done.
        RectEx view = Main.madori.area.view_cm;
        Main.madori.area.view_cm = Main.madori.area.getAllView();
        // divcnt is the stroke width for minor lines, and lines on multiples of 100 get one more;
        // with 0 only the edges and the 100s are drawn, the 100s at width 1.
        int divcnt = Main.madori.area.getGridDraw();
        int div = Main.madori.area.unit == BaseArea.UNIT_M?BaseArea.GRID_SIZE_M[Main.madori.area.grid]:BaseArea.GRID_SIZE_F[Main.madori.area.grid];


        // Worked case: with div 50 and divcnt 0, y 50 is skipped and y 100 is drawn at width 1;
        // with divcnt 1, y 50 is drawn at width 1 and y 100 at width 2.
        for (int x = 0; x <= Main.madori.area.size_cm.width(); x += div) {
            if (x >= Main.madori.area.view_cm.left && x <= Main.madori.area.view_cm.right) {
                for (int y = 0; y <= Main.madori.area.size_cm.height(); y += div) {
                    if (y >= Main.madori.area.view_cm.top && y <= Main.madori.area.view_cm.bottom) {
                        if (divcnt > 0 || y == 0 || y % 100 == 0 || y == Main.madori.area.size_cm.bottom) {
                            // getDPlot turns plan coordinates into canvas pixels, so each line
                            // spans the plan's full width or height.
                            p0 = Main.madori.area.getDPlot(0, y);
                            p1 = Main.madori.area.getDPlot(Main.madori.area.size_cm.right, y);
                            paint.setStrokeWidth( y % 100 == 0?divcnt + 1:divcnt);
                            canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint);
                        }
                    }
                }
                if (divcnt > 0 || x == 0 || x % 100 == 0 || x == Main.madori.area.size_cm.right) {
                    p0 = Main.madori.area.getDPlot(x, 0);
                    p1 = Main.madori.area.getDPlot(x, Main.madori.area.size_cm.bottom);
                    paint.setStrokeWidth(x % 100 == 0?divcnt + 1:divcnt);
                    canvas.drawLine(p0.x, p0.y, p1.x, p1.y, paint);
                }
            }
        }

        if (Main.madori != null)
        {
            // The selection is cleared around drawPartsList with selectId set back to the part's
            // id, and selectParts restores it afterwards.
            Parts pt = Main.getSelect();
            if (pt!=null) {
                Main.clearSelect();
                Main.selectId=pt.id;
            }
            Main.drawPartsList(canvas);
            if (pt!=null) {
                Main.selectParts(pt.id);
            }
        }

        Main.madori.area.view_cm = view;
        // The base name is the plan's file name without its extension, or "Madrees" when that is
        // empty.
        String fileName = Utl.removeExtension(Main.madori.fileName);
        String state = Environment.getExternalStorageState();
        String path = Environment.getExternalStorageDirectory().toString() + "/Madrees";
        int ctr = 0;

        if (fileName.equals("")) fileName = "Madrees";

        // The folder is created only when external storage is mounted.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (new File(path).exists() == false) {
                new File(path).mkdir();
            }
        }

        boolean loop = false;
        // Picks the first unused numbered name: with Plan_1.jpg and Plan_2.jpg already in the
        // folder, the image becomes Plan_3.
        while (loop == false) {
            ctr++;
            if (new File(path + "/" + fileName + "_" + ctr+ ".jpg").exists() == false) {
                fileName = fileName + "_" + ctr;
                loop = true;
            }
        }
        Log.v("Madrees", "save:" + path + "/" + fileName + ".jpg");

        // fileName now carries the number but no extension; below API 29 the helper adds ".jpg"
        // itself.
        Uri imgUri = saveImageToMediaStore(Main.context, image, fileName, "image/jpeg");
        // If nothing was saved the user gets a toast and no open or share follows.
        if (imgUri == null) {
            Main.setToast(Utl.getString(Main.context, R.string.saveimage_failed));
            return;
        }

        // AFTER_OPEN starts a viewer with a read grant on the uri, AFTER_SHARE hands the uri to
        // Main.shareFile, and AFTER_NONE shows the folder path in a toast.
        switch (out) {
            case Main.AFTER_OPEN:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(imgUri, "image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ((Activity)Main.context).startActivity(intent);
                break;
            case Main.AFTER_SHARE:
                Main.shareFile(Main.context, imgUri, "image/jpeg");
                break;
            case Main.AFTER_NONE:
                Main.setToast("Output:\n" + path + "/" + fileName);
                break;
        }
    }

    /**
     * Below API 29 this writes the file directly into the Madrees folder, with the extension of
     * its type, and returns a FileProvider uri, whose authority
     * string must match the provider the app declares. From API 29 it inserts a MediaStore row
     * instead. Returns null when nothing could be saved.
     */
    public static Uri saveImageToMediaStore(Context context, Bitmap image, String fileName, String mimeType) {
        // Android 9 (Pie, API 28) 以前
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                String path = Environment.getExternalStorageDirectory().toString() + "/Madrees";
                File file = new File(path + "/" + fileName + (mimeType.equals("image/jpeg") ? ".jpg" : ".png"));
                // getUriForFile does not need the file to exist, so the uri is built before the
                // write.
                Uri imgUri = FileProvider.getUriForFile(Main.context, "com.zalvavan.android.madrees.fileprovider", file);


                FileOutputStream fos = new FileOutputStream(file);
                Bitmap.CompressFormat format;
                if (mimeType.equals("image/jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                } else {
                    format = Bitmap.CompressFormat.PNG;
                }
                // PNG ignores the quality value, so 80 only affects JPEG output.
                image.compress(format, 80, fos);
                fos.close();
                return imgUri;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Android 10 (Q, API 29) 以降
        else {
            ContentValues values = new ContentValues();
            // MediaStore にデータを保存する場合は MediaStore#MediaColumns を指定する
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // 書き込み中を示す フラグを渡す
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

            Uri uri = context.getContentResolver().insert(collection, values);
            if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (out != null) {
                        // On this path mimeType only labels the row; the bytes are written as JPEG
                        // at quality 100.
                        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } catch (IOException e) {
                    Log.e("MediaStoreHelper", "画像の保存中にエラーが発生しました", e);
                    // A failed write deletes the pending row, so no empty entry is left in the
                    // gallery.
                    context.getContentResolver().delete(uri, null, null);
                    return null;
                }
                // Pending 状態の解除
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // Clearing IS_PENDING publishes the finished image.
                context.getContentResolver().update(uri, values, null, null);
                return uri;
            } else {
                Log.e("MediaStoreHelper", "保存用のURIの取得に失敗しました");
                return null;
            }
        }
        // Reached only when the pre-Q branch caught an exception.
        return null;
    }

	/**
	 * Paints white, then under Global.Lock the grid for the current view, the parts, the buttons
	 * and the size read-outs, in that order, so buttons and text lie on top.
	 */
	@Override
	public void draw(Canvas canvas) {
		shpPaint = new Paint();
		shpPaint.setColor(Color.WHITE);
		shpPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0, 0, Main.width, Main.height),shpPaint);

        shpPaint.setColor(Color.rgb(135, 206, 235));
		shpPaint.setStyle(Paint.Style.STROKE);

		if (Main.madori != null) {
			synchronized (Global.Lock) {
                // Same grid rules as saveAsImage, but limited to the current view_cm.
                int divcnt = Main.madori.area.getGridDraw();
                int div = Main.madori.area.unit == BaseArea.UNIT_M?BaseArea.GRID_SIZE_M[Main.madori.area.grid]:BaseArea.GRID_SIZE_F[Main.madori.area.grid];
                Plot p0, p1;
				for (int x = 0; x <= Main.madori.area.size_cm.width(); x += div) {
                    if (x >= Main.madori.area.view_cm.left && x <= Main.madori.area.view_cm.right) {
                        for (int y = 0; y <= Main.madori.area.size_cm.height(); y += div) {
                            if (y >= Main.madori.area.view_cm.top && y <= Main.madori.area.view_cm.bottom) {
                                if (divcnt > 0 || y == 0 || y % 100 == 0 || y == Main.madori.area.size_cm.bottom) {
                                    p0 = Main.madori.area.getDPlot(0, y);
                                    p1 = Main.madori.area.getDPlot(Main.madori.area.size_cm.right, y);
                                    shpPaint.setStrokeWidth(y % 100 == 0 ? divcnt + 1 : divcnt);
                                    canvas.drawLine(p0.x, p0.y, p1.x, p1.y, shpPaint);
                                }
                            }
                        }
                        if (divcnt > 0 || x == 0 || x % 100 == 0 || x == Main.madori.area.size_cm.right) {
                            p0 = Main.madori.area.getDPlot(x, 0);
                            p1 = Main.madori.area.getDPlot(x, Main.madori.area.size_cm.bottom);
                            shpPaint.setStrokeWidth(x % 100 == 0 ? divcnt + 1 : divcnt);
                            canvas.drawLine(p0.x, p0.y, p1.x, p1.y, shpPaint);
                        }
                    }
				}

				Main.drawPartsList(canvas);
				Main.drawButton(canvas);

                // A selected part with at least two plots gets its own depth, width and area;
                // otherwise the whole floor's totals are shown.
                Parts pt = Main.getSelect();
                if (pt != null && pt.plots.size() > 1) {
                    Parts.text_paint.setTextAlign(Paint.Align.LEFT);
                    // Text starts at the right edge of the icon's rect with its baseline 2 px
                    // above the icon's bottom.
                    Rect rt = Main.buttons.get(Main.SIZE_DEPTH).defaultImage.draw;
                    String s = "       ";
                    s += pt.getDepth(Main.madori.area.unit);
                    // Seven spaces are prepended and the value padded to 7 characters, so "12.5"
                    // becomes "   12.5". Longer values, such as "34.9sq.ft", are shown whole.
                    canvas.drawText(s.substring(Math.min(7, s.length() - 7)), rt.right, rt.bottom - 2, Parts.text_paint);
                    rt = Main.buttons.get(Main.SIZE_WIDTH).defaultImage.draw;
                    s = "       ";
                    s += pt.getWidth(Main.madori.area.unit);
                    canvas.drawText(s.substring(Math.min(7, s.length() - 7)), rt.right, rt.bottom - 2, Parts.text_paint);
                    rt = Main.buttons.get(Main.SIZE_AREA).defaultImage.draw;
                    s = "       ";
                    s += Parts.getAreaStr(Main.madori.area.unit, pt.getAreaSize(Main.madori.area.unit));
                    canvas.drawText(s.substring(Math.min(7, s.length() - 7)), rt.right, rt.bottom - 2, Parts.text_paint);
                } else {
                    // Floor totals use the bounding box of every plot on the floor, in inches for
                    // feet as the part read-outs. The area sums only type 8 parts.
                    if (Main.madori.mapFloor.get(Main.selectFloor).size() > 0) {
                        ArrayList<Plot> plts = new ArrayList<Plot>();
                        Rect rt;
                        Rect bbox;
                        float a = 0.0f;
                        // Parts are read from last to first; the order changes neither the
                        // bounding box nor the area sum.
                        int cnt = Main.getSelectFloor().size();
                        while (cnt > 0) {
                            Parts p = Main.getSelectFloor().get(cnt-1);
                            for (Plot plt : p.plots) {
                                plts.add(plt);
                            }
                            if (p.type == Parts.TYPE_FLOOR_EX) {
                                a += p.getAreaSize(Main.madori.area.unit);
                            }
                            cnt--;
                        }

                        bbox = Utl.getBBox(plts);

                        Parts.text_paint.setTextAlign(Paint.Align.LEFT);
                        rt = Main.buttons.get(Main.SIZE_DEPTH).defaultImage.draw;
                        String s = "       ";
                        // For a unit other than UNIT_M the box is divided by 2.54 and rounded, so
                        // a height of 254 reaches Parts.getSize as 100.
                        s += Parts.getSize(Main.madori.area.unit, Main.madori.area.unit == BaseArea.UNIT_M ? bbox.height() : (int) Math.round(bbox.height() / 2.54));
                        canvas.drawText(s.substring(Math.min(7, s.length() - 7)), rt.right, rt.bottom - 2, Parts.text_paint);
                        rt = Main.buttons.get(Main.SIZE_WIDTH).defaultImage.draw;
                        s = "       ";
                        s += Parts.getSize(Main.madori.area.unit, Main.madori.area.unit == BaseArea.UNIT_M ? bbox.width() : (int) Math.round(bbox.width() / 2.54));
                        canvas.drawText(s.substring(Math.min(7, s.length() - 7)), rt.right, rt.bottom - 2, Parts.text_paint);
                        rt = Main.buttons.get(Main.SIZE_AREA).defaultImage.draw;
                        s = "       ";
                        s += Parts.getAreaStr(Main.madori.area.unit, a);
                        canvas.drawText(s.substring(Math.min(7, s.length() - 7)), rt.right, rt.bottom - 2, Parts.text_paint);
                    }
                }
			}
		}
	}
}
