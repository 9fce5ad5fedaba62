/*
 * Runs a drawing app for floor plans from one static hub, with no instances. A render thread
 * started by startThread calls the current Scene's process and draw on the SurfaceView's canvas
 * about 30 times a second, while touches pass to it through a queue guarded by the class lock. The
 * open plan (madori) keeps one parts list per floor number, and the current mode decides which
 * canvas buttons setButton shows and enables. File dialogs open, save, delete, export and share
 * plans, and loadFile reads a plan into loading under Global.Lock, upgrading older part types
 * through updateFile. context must be an Activity and buttons must be filled before startThread
 * and setView run, because both dereference them without checks.
 */
package com.zalvavan.android.madrees;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

/**
 * Every member is static, so the render thread, dialog callbacks and handler posts all share the
 * one copy of each field.
 */
final class Main {

	/**
	 * Several methods cast this to Activity to find views or start intents, so it has to hold the
	 * running Activity and not just any Context.
	 */
	public static Context context;
	/**
	 * Replaced with a new Thread only when it is null or has terminated, because a Thread object
	 * can be started only once.
	 */
	private static Thread thread;
	/**
	 * Set only by startScene; runLoop copies it to a local at the start of each frame.
	 */
	private static Scene current;

	/**
	 * Created once, and startScene starts it on the first startThread call.
	 */
	public static final Scene MainSC = new MainScene();

	/**
	 * Volatile because the UI thread writes it while the render thread reads it; clearing it makes
	 * runLoop exit after the frame in progress.
	 */
	public static volatile boolean doRun = false;

	public static final int FRAMES_PER_SECOND = 30;
	/**
	 * Integer division gives 33, so one frame is planned at 33 ms, or about 30.3 frames a second.
	 */
	public static final int MILLIS_PER_FRAME = (1000 / FRAMES_PER_SECOND);

	/**
	 * LinkedList is not thread-safe, so producers use the synchronized queue methods and the
	 * consumer uses event, and all three lock on Main.class.
	 */
	public static final Queue<MotionEventEx> events = new LinkedList<MotionEventEx>();
	
	/**
	 * Makes startThread build the paints and start MainSC only the first time, not on every
	 * restart of the thread.
	 */
	public static boolean first = true;
	/**
	 * runLoop skips process and draw entirely while this is null.
	 */
	public static SurfaceView view = null;
	
	public static long time;
	public static long wait;
	
	/**
	 * Set by setView, and used there to anchor buttons to the right and bottom edges.
	 */
	public static int width;
	public static int height;

	/**
	 * Distance in px a drag must exceed before moveParts treats a part as gripped; converted from
	 * a dp resource in setView.
	 */
	public static int gripWidth;
	/**
	 * Used by the point case of the drag moveParts to scale how far a point is pulled toward the
	 * finger.
	 */
	public static int keepWidth;
	
	/**
	 * These codes are keys into buttons and the values getButton returns; 0 is left unused because
	 * getButton returns 0 when nothing is hit.
	 */
	public static final int EDIT_LOCK 	= 4;
	public static final int EDIT_ADDPOINT = 6;
	public static final int EDIT_FLIP	= 7;
	public static final int EDIT_ROTATE	= 8;
	public static final int EDIT_DELETE	= 9;
	
	public static final int EDIT_UP		= 11;
	public static final int EDIT_DOWN	= 12;
	public static final int EDIT_LEFT	= 13;
	public static final int EDIT_RIGHT	= 14;
	
	public static final int EDIT_GUP 		= 15;
	public static final int EDIT_GDOWN 		= 16;
	public static final int EDIT_GLEFT 		= 17;
	public static final int EDIT_GRIGHT 	= 18;

	public static final int EDIT_END 		= 19;
	public static final int EDIT_CANCEL 	= 20;
	
	public static final int EDIT_SLOCK = 29;

	public static final int EDIT_ON = 30;
	public static final int EDIT_OFF = 31;
	
	/**
	 * Zoom buttons sit in a row at the bottom right, laid out by setView.
	 */
	public static final int ZOOM_MINUS = 1;
	public static final int ZOOM_PLUS = 2;
	public static final int ZOOM_FIT = 3;
	
	/**
	 * The five floor buttons share one rectangle; setButton shows only the one that matches
	 * selectFloor.
	 */
	public static final int FLOOR_1F = 21;
	public static final int FLOOR_2F = 22;
	public static final int FLOOR_3F = 23;
	public static final int FLOOR_4F = 24;
	public static final int FLOOR_5F = 25;
	
	/**
	 * Values held by mode and prev; setMode moves the old mode into prev.
	 */
	public static final int MODE_PALM = 1;
	public static final int MODE_PARTS_ADD = 2;
	public static final int MODE_PARTS_EDIT = 3;
	
	public static final int MODE_ADD_FLOOR = 21;
	public static final int MODE_ADD_WALL = 22;
	public static final int MODE_ADD_DOOR = 23;
	public static final int MODE_ADD_WINDOW = 24;
	public static final int MODE_ADD_EQUIPMENT = 25;
	public static final int MODE_ADD_FURNITURE = 26;

	public static final int MODE_EDIT_PARTS = 31;
	public static final int MODE_EDIT_MOVE = 32;
	public static final int MODE_EDIT_BACKGROUND = 33;
	
	/**
	 * These three sit stacked at the bottom left and start disabled in setView.
	 */
	public static final int SIZE_DEPTH = 26;
	public static final int SIZE_WIDTH = 27;
	public static final int SIZE_AREA = 28;

	/**
	 * Values of Parts.snapType; Parts.SNAP_POINT is a further case handled by moveParts and
	 * setButton.
	 */
	public static final int SNAP_NONE = 0;
	public static final int SNAP_SELECT = 1;
	public static final int SNAP_GRIP = 2;
	
	/**
	 * dispArea holds one of these; the dialog in dispArea maps list index i to code i + 1, so
	 * index 0 gives AREA_NONE.
	 */
	public static final int AREA_NONE = 1;
	public static final int AREA_MM2 = 2;
	public static final int AREA_FF2 = 3;
	public static final int AREA_JOU = 4;
	public static final int AREA_TSUBO = 5;

	/**
	 * Numbers repeat across the file, add, set and background-image groups, so an id only has
	 * meaning within its own menu.
	 */
	public static final int MENU_FILE_SAVE = 1;
	public static final int MENU_FILE_OPEN = 2;	
	public static final int MENU_FILE_NEW = 3;
	public static final int MENU_FILE_DELETE = 4;	
	public static final int MENU_FILE_IMPORT = 5;	
	public static final int MENU_FILE_EXPORT = 6;	
	public static final int MENU_FILE_OUTSVG = 7;	
	public static final int MENU_ADD_FLOOR = 1;	
	public static final int MENU_ADD_WALL = 2;	
	public static final int MENU_ADD_DOOR = 3;	
	public static final int MENU_ADD_WINDOW = 4;	
	public static final int MENU_ADD_EQUIPMENT = 5;	
	public static final int MENU_ADD_FURNITURE = 6;	
	public static final int MENU_SET_FLOOR = 1;
	public static final int MENU_SET_BACKIMAGE = 2;
	public static final int MENU_SET_DISPAREA = 3;
	public static final int MENU_SET_UNIT = 4;
	
	public static final int MENU_BACKIMAGE_SET = 1;
	public static final int MENU_BACKIMAGE_EDIT = 2;

	public static final int AFTER_OPEN = 1;
	public static final int AFTER_SHARE = 2;
	public static final int AFTER_NONE = 3;

	/**
	 * Must hold an entry for every code that setView and setButton fetch, since the result of get
	 * is dereferenced without a null check.
	 */
	public static HashMap<Integer, CanvasButton> buttons;
	/**
	 * A floor number starting at 1, used as the key into madori.mapFloor.
	 */
	public static int selectFloor = 1;
	public static int selectId = 0;
	public static int mode = MODE_PALM;
	public static int prev = MODE_PARTS_EDIT;
	public static int editMode = EDIT_OFF;
	public static int dispArea = AREA_MM2;
	/**
	 * In parts-edit mode this decides whether the edit toolbar or only the EDIT_ON button is
	 * shown.
	 */
	public static boolean dispTool = true;
	
	public static Madori madori = null;
	/**
	 * loadFile stores its result here instead of replacing madori directly.
	 */
	public static Madori loading = null;
	/**
	 * Every toast and view update in this class goes through this Handler and is skipped while it
	 * is null.
	 */
	public static Handler guiHandler = null;
	
	/**
	 * Safe to call again after a pause: the one-time setup is guarded by first, and the thread is
	 * rebuilt only when it has terminated.
	 */
	public static void startThread() {

		if (first) {
			initScenes();
			startScene(MainSC);
			first = false;
		}

		// スレッドを生成
		if (thread == null || thread.getState() == Thread.State.TERMINATED) {
			// The thread does nothing but run runLoop, which keeps going as long as doRun stays
			// true.
			thread = new Thread() {

				@Override
				public void run() {
					runLoop();
				}
			};
		}

		// doRun is set before start so the new loop does not exit at once; if the thread is
		// already live, start throws and doRun becomes whether it is still running.
		try {
			doRun = true;
			thread.start(); 
		} catch (IllegalThreadStateException e) {
			doRun = thread.isAlive();
			Log.v("Madrees","IllegalThreadStateException");
		}
	}

	/**
	 * Blocks the caller until the render thread has ended, which can take up to one frame's work
	 * plus its sleep.
	 */
	public static void interruptThread() {

		Log.v("Madrees", "interruptThread");

		doRun = false;

		//スレッドが停止するのを待つ
		if (thread != null) {
			boolean retry = true;
			// An interrupt of the waiting thread only logs and repeats the join, so this never
			// returns while the loop is still running.
			while (retry == true) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
					Log.e("GameView", "Thread interrupted during join", e);
				}
			}
		}
	}

	/**
	 * Each frame calls process then draw on one Scene, posts the canvas, and sleeps for the rest
	 * of the 33 ms budget.
	 */
	public static void runLoop() {

		long stime;
		long renderingTime;
		long sleepTime;

		Log.v("Madrees","Loop in thread will start.");

		while (doRun) {

			// An interrupt arriving outside the sleep is seen here and ends the loop.
			if (thread.isInterrupted()) {
				doRun = false;
				Log.v("Madrees","Thread is interrupted");
				break;
			}

			//処理開始時刻を取得
			stime = System.currentTimeMillis();

			// A local copy keeps process and draw on the same Scene even if startScene swaps
			// current during the frame.
			Scene scene = current;
			if (view != null) {				
				scene.process(view);
				SurfaceHolder surfaceHolder = view.getHolder();
				// lockCanvas returns null while the surface is unavailable; the frame then runs
				// process but draws nothing.
				Canvas canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					try {
						scene.draw(canvas);
					} finally {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}

			// 処理時間計測
			renderingTime = System.currentTimeMillis() - stime;
			// 待つ時間を計算
			sleepTime = MILLIS_PER_FRAME - renderingTime;

			// 待つ時間がなければスキップ
			if (0 >= sleepTime) continue;

			// With 10 ms of work the thread sleeps 33 - 10 = 23 ms; at 33 ms or more the sleep is
			// skipped and the next frame starts at once.
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				// An interrupt during the sleep stops the loop rather than being ignored.
				doRun = false;
				Log.v("Madrees","InterruptedException", e);
				break;
			}
		}

		Log.v("Madrees","runLoop End");
		// Leaves the flag false however the loop ended, so it matches the stopped thread.
		doRun = false;
	}

	/**
	 * Builds the shared Paint objects stored on Parts and reads the saved area-display choice;
	 * context must already be set.
	 */
	public static void initScenes() {
		
		Log.v("Madrees","initScenes");

		Parts.text_paint = new Paint();
		Parts.text_paint.setColor(Color.BLACK);
		Parts.text_paint.setStyle(Paint.Style.FILL);
		// The size_width resource is in dp and converted to px; text is 80% of it, so 40 px gives
		// 32 px text.
		int size = Utl.getDpToPx(context.getResources(), context.getResources().getInteger(R.integer.size_width));
		float pict_width = size * 0.8f;
		Parts.text_paint.setTextSize(pict_width);
		Parts.text_paint.setTypeface(Typeface.DEFAULT_BOLD);

		Parts.line_paint = new Paint();
		Parts.line_paint.setStyle(Paint.Style.STROKE);
		Parts.line_paint.setColor(Color.BLACK);
		Parts.line_paint.setStrokeWidth(Parts.thickness);
		
		Parts.line_select = new Paint();
		Parts.line_select.setStyle(Paint.Style.STROKE);
		Parts.line_select.setColor(Color.RED);
		// Selected lines are drawn at twice the normal stroke width so the selection stands out.
		Parts.line_select.setStrokeWidth(Parts.thickness * 2);

		Parts.line_gray = new Paint();
		Parts.line_gray.setStyle(Paint.Style.STROKE);
		Parts.line_gray.setColor(Color.GRAY);
		Parts.line_gray.setStrokeWidth(Parts.thickness);

		Parts.point_paint = new Paint();
		Parts.point_paint.setStyle(Paint.Style.FILL);
		Parts.point_paint.setColor(Color.BLACK);
		
		Parts.point_select = new Paint();
		Parts.point_select.setStyle(Paint.Style.FILL);
		Parts.point_select.setColor(Color.RED);

		Parts.poly_paint = new Paint();
		Parts.poly_paint.setStyle(Paint.Style.FILL);
		Parts.poly_paint.setColor(Color.WHITE);
		// White fill with FILL_ALPHA, so content below a polygon still shows through.
		Parts.poly_paint.setAlpha(Parts.FILL_ALPHA);

		Parts.fill_white = new Paint();
		Parts.fill_white.setStyle(Paint.Style.FILL);
		Parts.fill_white.setColor(Color.WHITE);
		
		Parts.fill_black = new Paint();
		Parts.fill_black.setStyle(Paint.Style.FILL);
		Parts.fill_black.setColor(Color.BLACK);
		
		Parts.fill_window = new Paint();
		Parts.fill_window.setStyle(Paint.Style.FILL);
		Parts.fill_window.setColor(Parts.COLOR_WINDOW);
		
		Parts.fill_select = new Paint();
		Parts.fill_select.setStyle(Paint.Style.FILL);
		Parts.fill_select.setColor(Parts.COLOR_SNAP);

		Parts.poly_select = new Paint();
		Parts.poly_select.setStyle(Paint.Style.FILL);
		Parts.poly_select.setColor(Parts.COLOR_SNAP);
		// Snap highlight fill uses the same alpha as poly_paint.
		Parts.poly_select.setAlpha(Parts.FILL_ALPHA);

		// Restores the area unit the user last chose in the dispArea dialog.
		dispArea = Data.getDispArea(context);

	}

	/**
	 * Lays out every canvas button in px for a surface of the given size; call it again after a
	 * size change.
	 */
	public static void setView(int width, int height) {
		Main.width = width;
		Main.height = height;
		
		Main.gripWidth = Utl.getDpToPx(context.getResources(), context.getResources().getInteger(R.integer.grip_width));
		Main.keepWidth = Utl.getDpToPx(context.getResources(), context.getResources().getInteger(R.integer.keep_width));

		int size = Utl.getDpToPx(context.getResources(), context.getResources().getInteger(R.integer.tool_width));
		// Top row spans y from 20 to size + 20; with width 1080 and size 100, EDIT_END covers x
		// 855 to 955 and EDIT_CANCEL covers 960 to 1060.
		buttons.get(Main.EDIT_END).setDraw(new Rect(Main.width - size * 2 - 25, 20, Main.width - size - 25, size + 20));
		buttons.get(Main.EDIT_CANCEL).setDraw(new Rect(Main.width - size * 1 - 20, 20, Main.width - 20, size + 20));
		// EDIT_SLOCK sits directly below EDIT_LOCK, in the second row that runs from size + 25 to
		// 2 * size + 25.
		buttons.get(Main.EDIT_SLOCK).setDraw(new Rect(Main.width - size * 6 - 45, size + 25, Main.width - size * 5 - 45, size * 2 + 25));
		buttons.get(Main.EDIT_ADDPOINT).setDraw(new Rect(Main.width - size * 5 - 35, 20, Main.width - size * 4 - 35, size + 20));
		buttons.get(Main.EDIT_FLIP).setDraw(new Rect(Main.width - size * 4 - 30, 20, Main.width - size * 3 - 30, size + 20));
		buttons.get(Main.EDIT_ROTATE).setDraw(new Rect(Main.width - size * 3 - 25, 20, Main.width - size * 2 - 25, size + 20));
		buttons.get(Main.EDIT_DELETE).setDraw(new Rect(Main.width - size * 2 - 20, 20, Main.width - size * 1 - 20, size + 20));
		// EDIT_LOCK shares its rectangle with EDIT_GLEFT; setButton shows LOCK only in parts edit
		// and GLEFT only in background edit, so the two never show together.
		buttons.get(Main.EDIT_LOCK).setDraw(new Rect(Main.width - size * 6 - 45, 20, Main.width - size * 5 - 45, size + 20));

		// The arrow buttons form the second row, under the add-point, flip, rotate and delete
		// buttons.
		buttons.get(Main.EDIT_LEFT).setDraw(new Rect(Main.width - size * 5 - 35, size + 25, Main.width - size * 4 - 35, size * 2 + 25));
		buttons.get(Main.EDIT_UP).setDraw(new Rect(Main.width - size * 4 - 30, size + 25, Main.width - size * 3 - 30, size * 2 + 25));
		buttons.get(Main.EDIT_DOWN).setDraw(new Rect(Main.width - size * 3 - 25, size + 25, Main.width - size * 2 - 25, size * 2 + 25));
		buttons.get(Main.EDIT_RIGHT).setDraw(new Rect(Main.width - size * 2 - 20, size + 25, Main.width - size * 1 - 20, size * 2 + 25));

		// These sit in the top row in the same slots as the parts-edit buttons, since background
		// edit shows them instead.
		buttons.get(Main.EDIT_GLEFT).setDraw(new Rect(Main.width - size * 6 - 45, 20, Main.width - size * 5 - 45, size + 20));
		buttons.get(Main.EDIT_GUP).setDraw(new Rect(Main.width - size * 5 - 40, 20, Main.width - size * 4 - 40, size + 20));
		buttons.get(Main.EDIT_GDOWN).setDraw(new Rect(Main.width - size * 4 - 35, 20, Main.width - size * 3 - 35, size + 20));
		buttons.get(Main.EDIT_GRIGHT).setDraw(new Rect(Main.width - size * 3 - 30, 20, Main.width - size * 2 - 30, size + 20));

		// EDIT_ON and EDIT_OFF share one slot; setButton shows only one of them, depending on
		// dispTool.
		buttons.get(Main.EDIT_ON).setDraw(new Rect(Main.width - size - 15, 20, Main.width - 15, size + 20));
		buttons.get(Main.EDIT_OFF).setDraw(new Rect(Main.width - size - 15, 20, Main.width - 15, size + 20));

		int bottom = 20;
		int left = 16;
		int mgn = 20;
		// Bottom buttons are spaced 1.25 times their height apart; with size 100 the step is 125,
		// and on a 1080 px width ZOOM_FIT covers x 935 to 1060.
		int size2 = (int)(size * 1.25);

		buttons.get(Main.ZOOM_MINUS).setDraw(new Rect(Main.width - size2 * 3-mgn, Main.height - size-mgn, Main.width - size2 * 2-mgn, Main.height - mgn));
		buttons.get(Main.ZOOM_PLUS).setDraw(new Rect(Main.width - size2 * 2-mgn, Main.height - size-mgn, Main.width - size2 * 1-mgn, Main.height - mgn));
		buttons.get(Main.ZOOM_FIT).setDraw(new Rect(Main.width - size2 * 1-mgn, Main.height - size-mgn, Main.width - size2 * 0-mgn, Main.height - mgn));
		// Every floor button gets the same slot to the left of the zoom row, with a doubled margin
		// in between.
		buttons.get(Main.FLOOR_1F).setDraw(new Rect(Main.width - size2 * 4-mgn*2, Main.height - size-mgn, Main.width - size2 * 3-mgn*2, Main.height - mgn));
		buttons.get(Main.FLOOR_2F).setDraw(new Rect(Main.width - size2 * 4-mgn*2, Main.height - size-mgn, Main.width - size2 * 3-mgn*2, Main.height - mgn));
		buttons.get(Main.FLOOR_3F).setDraw(new Rect(Main.width - size2 * 4-mgn*2, Main.height - size-mgn, Main.width - size2 * 3-mgn*2, Main.height - mgn));
		buttons.get(Main.FLOOR_4F).setDraw(new Rect(Main.width - size2 * 4-mgn*2, Main.height - size-mgn, Main.width - size2 * 3-mgn*2, Main.height - mgn));
		buttons.get(Main.FLOOR_5F).setDraw(new Rect(Main.width - size2 * 4-mgn*2, Main.height - size-mgn, Main.width - size2 * 3-mgn*2, Main.height - mgn));
		
		// size is recomputed from a different resource for the size column at x 16; each button is
		// spaced from the next by 10% of that size.
		size = Utl.getDpToPx(context.getResources(), context.getResources().getInteger(R.integer.size_width));
		int top = (int)(size * 0.1);
		buttons.get(Main.SIZE_DEPTH).setDraw(new Rect(left, Main.height - size * 3 - top * 2 - bottom, left+size, Main.height - size * 2 - top * 2 - bottom));
		buttons.get(Main.SIZE_WIDTH).setDraw(new Rect(left, Main.height - size * 2 - top * 1 - bottom, left+size, Main.height - size * 1 - top * 1 - bottom));
		buttons.get(Main.SIZE_AREA).setDraw(new Rect(left, Main.height - size * 1 - top * 0 - bottom, left+size, Main.height - size * 0 - top * 0 - bottom));
		
		// Nothing in this class sets them back to enabled, so setButton shows them with their
		// disabled image and getButton ignores them.
		buttons.get(Main.SIZE_DEPTH).enabled = false;
		buttons.get(Main.SIZE_WIDTH).enabled = false;
		buttons.get(Main.SIZE_AREA).enabled = false;
		
	}

	/**
	 * Queued touches are dropped first so that events meant for the old scene never reach the new
	 * one; view may still be null at this point.
	 */
	public static void startScene(Scene scene) {
		Log.v("Madrees","startScene: scene = " + scene);
		events.clear();
		current = scene;
		current.init(view);
		current.start(view);
	}

	/**
	 * The dialog offers three area units, or five when the default locale's country matches Japan;
	 * choosing one stores it in dispArea and saves it through Data.
	 */
	public static void dispArea(final Context context) {
		ArrayList<CharSequence> array = new ArrayList<CharSequence>();
		array.add(Utl.getString(context, R.string.area_none));
		array.add(Utl.getString(context, R.string.area_mm2));
		array.add(Utl.getString(context, R.string.area_ff2));
		
		Locale locale = Locale.getDefault();
		String country = locale.getCountry(); 
		// Only the country part of the locale is compared, so the language setting has no effect
		// here.
		if (country.equals(Locale.JAPAN.getCountry())) {   // 日本
			array.add(Utl.getString(context, R.string.area_jou));
			array.add(Utl.getString(context, R.string.area_tsubo));
		}
		final CharSequence items[] = array.toArray(new CharSequence[] {});
		new AlertDialog.Builder(context)
		.setTitle(Utl.getString(context, R.string.area_title))
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// which is the index in items, and case 3 and case 4 only occur when the two extra
				// entries were added.
				switch (which) {
				case 0: dispArea = Main.AREA_NONE; break;
				case 1:	dispArea = Main.AREA_MM2; break;
				case 2:	dispArea = Main.AREA_FF2; break;
				case 3:	dispArea = Main.AREA_JOU; break;
				case 4:	dispArea = Main.AREA_TSUBO; break;
				}
				
				Data.setDispArea(context, dispArea);

			}})
			.setNegativeButton(Utl.getString(context, android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}})
				.show();		
	}

	/**
	 * Builds its dialog from Main.context, not from the parameter; picking a unit changes
	 * madori.area.unit, relabels the eight option buttons, and may change dispArea.
	 */
	public static void setUnit(final Context context) {
		ArrayList<CharSequence> array = new ArrayList<CharSequence>();
		array.add(Utl.getString(Main.context, R.string.unit_m));
		array.add(Utl.getString(Main.context, R.string.unit_f));

		final CharSequence items[] = array.toArray(new CharSequence[] {});
		new AlertDialog.Builder(Main.context)
		.setTitle(Utl.getString(Main.context, R.string.unit_title))
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Square feet is not kept when switching to metric, so it falls back to square mm;
				// any other area choice stays as it was.
				case 0:	madori.area.unit = BaseArea.UNIT_M; 	// metric
				if (dispArea == AREA_FF2) {
					dispArea = AREA_MM2;
					Data.setDispArea(Main.context, dispArea);
				}
				((Button)((Activity)Main.context).findViewById(R.id.opt0_cm)).setText("5cm");
				((Button)((Activity)Main.context).findViewById(R.id.opt1_cm)).setText("10");
				((Button)((Activity)Main.context).findViewById(R.id.opt2_cm)).setText("20");
				((Button)((Activity)Main.context).findViewById(R.id.opt3_cm)).setText("30");
				((Button)((Activity)Main.context).findViewById(R.id.opt4_cm)).setText("45");
				((Button)((Activity)Main.context).findViewById(R.id.opt5_cm)).setText("50");
				((Button)((Activity)Main.context).findViewById(R.id.opt6_cm)).setText("90");
				((Button)((Activity)Main.context).findViewById(R.id.opt7_cm)).setText("100");
				break; 								
				case 1:	madori.area.unit = BaseArea.UNIT_F; 	// feet
				// Feet forces square feet, whatever area unit was chosen before.
				dispArea = AREA_FF2;
				Data.setDispArea(Main.context, dispArea);

				((Button)((Activity)Main.context).findViewById(R.id.opt0_cm)).setText("2\u2033");
				((Button)((Activity)Main.context).findViewById(R.id.opt1_cm)).setText("4\u2033");
				((Button)((Activity)Main.context).findViewById(R.id.opt2_cm)).setText("8\u2033");
				((Button)((Activity)Main.context).findViewById(R.id.opt3_cm)).setText("1'");
				((Button)((Activity)Main.context).findViewById(R.id.opt4_cm)).setText("1.5'");
				((Button)((Activity)Main.context).findViewById(R.id.opt5_cm)).setText("2'");
				((Button)((Activity)Main.context).findViewById(R.id.opt6_cm)).setText("3'");
				((Button)((Activity)Main.context).findViewById(R.id.opt7_cm)).setText("4'");
				break;                                    
				}

			}})
			.setNegativeButton(Utl.getString(Main.context, android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}})
				.show();		
	}

	/**
	 * The only JDK classes a plan file may contain; everything else must be in the app's own
	 * package.
	 */
	private static final List<String> PLAN_CLASSES = Arrays.asList("java.util.HashMap", "java.util.ArrayList", "java.lang.Integer", "java.lang.Number");

	/**
	 * Reads a plan into loading while holding Global.Lock; a null or empty path creates a blank
	 * plan instead. On failure loading keeps its old value and the error is shown as a toast.
	 */
	public static void loadFile(String path) {

		Log.v("Madrees","loadFile");		

		synchronized (Global.Lock) {
			
			if (path == null || path.equals("")) {
				Log.v("Madrees","new data");		
				loading = new Madori();
				loading.area = new BaseArea();
				// A fresh plan gets its floor lists from setFloor, using the plan's own
				// floorCount.
				loading.setFloor(loading.floorCount);
				return;
			}
			Log.v("Madrees","open:" + path);		
			
			try (FileInputStream fis = new FileInputStream(path); ObjectInputStream ois = new ObjectInputStream(fis) {
					// a plan holds only the app's own classes, in these collections
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Rejecting a class here throws InvalidClassException before any object of
						// it is built, and the catch below reports it.
						if (!desc.getName().startsWith("com.zalvavan.android.madrees.") && !PLAN_CLASSES.contains(desc.getName()))
							throw new InvalidClassException(desc.getName(), "not part of a plan");
						return super.resolveClass(desc);
					}
				}) {
				// If the top object is not a Madori, the cast throws ClassCastException, which the
				// catch below also handles.
				Madori objReadData = (Madori) ois.readObject();
				// Older part types are swapped for their extended classes before the plan is made
				// available.
				loading = updateFile(objReadData);
				// files without a unit are treated as metric
				if (loading.area.unit == 0) loading.area.unit = BaseArea.UNIT_M;
			} catch (Exception e) {
				// Catching Exception covers I/O errors, unknown or rejected classes, and bad
				// casts; setToast posts the message, so this works from any thread.
				Log.d("Madrees", "Error:" + e.toString());
				setToast(context, e.toString());
			}
		}
		return;
	}

	// Replaces parts of the older types with their extended classes
	public static Madori updateFile(Madori objReadData) {
		// Visits floors 1 to floorCount, so mapFloor must hold a list for each of those numbers.
		// Old parts are collected by index, removed, and their copies appended, then the list is
		// sorted again.
		for (int floor = 1; floor <= objReadData.floorCount; floor++) {
			ArrayList<Parts> replace = new ArrayList<Parts>();
			ArrayList<Integer> delete = new ArrayList<Integer>();
			for (int index = 0; index < objReadData.mapFloor.get(floor).size(); index++) {
				Parts parts = objReadData.mapFloor.get(floor).get(index);
				// Each matching part gets one copy of its extended class, and its index is
				// recorded for removal.
				if (parts.type == Parts.TYPE_FLOOR) {
					FloorEx ne = new FloorEx((Floor) parts);
					delete.add(index);
					replace.add(ne);
				}
				if (parts.type == Parts.TYPE_BACKGROUND) {
					BackGroundEx ne = new BackGroundEx((BackGround) parts);
					delete.add(index);
					replace.add(ne);
				}
				if (parts.type == Parts.TYPE_WALL) {
					WallEx ne = new WallEx((Wall) parts);
					delete.add(index);
					replace.add(ne);
				}
				if (parts.type == Parts.TYPE_WINDOW) {
					WindowEx ne = new WindowEx((Window) parts);
					delete.add(index);
					replace.add(ne);
				}
				if (parts.type == Parts.TYPE_FURNITURE) {
					FurnitureEx ne = new FurnitureEx((Furniture) parts);
					delete.add(index);
					replace.add(ne);
				}
				if (parts.type == Parts.TYPE_EQUIPMENT) {
					EquipmentEx ne = new EquipmentEx((Equipment) parts);
					delete.add(index);
					replace.add(ne);
				}
				if (parts.type == Parts.TYPE_DOOR) {
					DoorEx ne = new DoorEx((Door) parts);
					delete.add(index);
					replace.add(ne);
				}
			}
			if (delete.size() > 0) {
				// Removing from the highest index down keeps the recorded indices valid; for
				// indices 1 and 3, removing 1 first would shift the old index 3 part to 2.
				for (int index = delete.size()-1; index >= 0; index--) {
					// The int cast picks List.remove(int index); an Integer argument would instead
					// remove by equals.
					objReadData.mapFloor.get(floor).remove((int) delete.get(index));
				}
			}
			if (replace.size() > 0) {
				for (int index = 0; index < replace.size(); index++) {
					objReadData.mapFloor.get(floor).add(replace.get(index));
				}
			}
			// Copies were appended at the end, so sorting restores the order that drawing and hit
			// testing use.
			Collections.sort(objReadData.mapFloor.get(floor));
		}
		return objReadData;
	}

	/**
	 * Lists plan files in internal storage or the external Madrees folder, leaving out the temp
	 * file and .svg and .jpg files. A choice either opens a new MainActivity with that path or
	 * loads the file in place.
	 */
	public static void openFile(final Context context, final boolean isInternal, final boolean isNew) {
		
		final String dirpath = isInternal ? context.getFilesDir().getPath() : Environment.getExternalStorageDirectory().toString() + "/Madrees";
		
		ArrayList<String> array = new ArrayList<String>();
		// listFiles returns null when the folder is missing or unreadable, and the dialog is then
		// empty.
		if (new File(dirpath).listFiles() != null) {
			File[] file = new File(dirpath).listFiles();
			for(int i = 0; i < file.length; i++){
				if (file[i].isFile()) {
					if (!file[i].getName().equals(Madori.TEMPFILE))
					if (!Utl.getExtension(file[i].getName()).equals("svg")) 
					if (!Utl.getExtension(file[i].getName()).equals("jpg")) 
						array.add(file[i].getName());
				}
			}
		}

		Collections.sort(array);

		final CharSequence items[] = array.toArray(new CharSequence[] {});
		new AlertDialog.Builder(context)
		.setTitle(isInternal ? Utl.getString(context, R.string.menu_open) : dirpath + "/")
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	        	// A new activity gets the path as the "filepath" extra; otherwise loadFile fills
	        	// loading in the current one.
	        	if (isNew) {
	    			Intent intent = new Intent(context, MainActivity.class);
	    			intent.putExtra("filepath", dirpath + "/" + items[which].toString());
	    			context.startActivity(intent);
	        	} else {
	        		loadFile(dirpath + "/" + items[which].toString());
	        	}
			}})
			.setNegativeButton(Utl.getString(context, android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}})
				.show();		
	}

	/**
	 * Copies a chosen internal file to the external Madrees folder and shares it through a
	 * FileProvider content Uri. Unlike the open list, this one includes .svg and .jpg files.
	 */
	public static void shareFile(final Context context) {
		
		final String dirpath = context.getFilesDir().getPath();
		final String outpath = Environment.getExternalStorageDirectory().toString() + "/Madrees";

		// The export folder is created only while external storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (!new File(outpath).exists()) {
				new File(outpath).mkdir();
			}
		}
		
		ArrayList<String> array = new ArrayList<String>();
		if (new File(dirpath).listFiles() != null) {
			File[] file = new File(dirpath).listFiles();
			for(int i = 0; i < file.length; i++){
				if (file[i].isFile()) {
					if (!file[i].getName().equals(Madori.TEMPFILE))
						array.add(file[i].getName());
				}
			}
		}

		Collections.sort(array);

		final CharSequence items[] = array.toArray(new CharSequence[] {});
		new AlertDialog.Builder(context)
		.setTitle(Utl.getString(context, R.string.export))
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
	        	{
	    	        File outfile = new File(outpath + "/" + items[which].toString());
	    	        
	    	        //Fileオブジェクトからcontent://形式のUriを取得。
	    	        Uri fileUri = FileProvider.getUriForFile(context, "com.zalvavan.android.madrees.fileprovider", outfile);

	    			// Both streams close when the block ends; if the copy fails, a toast is shown
	    			// and nothing is shared.
	    			try (InputStream in = new FileInputStream(dirpath + "/" + items[which].toString());
	    	            FileOutputStream out = new FileOutputStream(outfile)) {

	    	            int MAX_SIZE = 256;
	    	            byte[] buf = new byte[MAX_SIZE];
	    	            int len = 0;
	    	            // read returns -1 at end of file, which ends the 256-byte copy loop.
	    	            while((len = in.read(buf)) > 0){
	    	                out.write(buf,0,len);
	    	            }
	    	            
	    	        } catch (IOException e) {
	    	            e.printStackTrace();
	    	            ToastEx.makeText(context, e.toString(), Toast.LENGTH_SHORT);
	    	            return;
	    	        }

	    	        shareFile(context, fileUri, "file/*");     
	        	}
			}})
			.setNegativeButton(Utl.getString(context, android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}})
				.show();		
	}

	/**
	 * Offers the same internal-storage list as openFile; Context.deleteFile removes the chosen
	 * name from the app's private files folder.
	 */
	public static void deleteFile(final Context context) {
		String dirpath = context.getFilesDir().getPath();
		
		ArrayList<String> array = new ArrayList<String>();
		if (new File(dirpath).listFiles() != null) {
			File[] file = new File(dirpath).listFiles();
			for(int i = 0; i < file.length; i++){
				if (file[i].isFile()) {
					if (!file[i].getName().equals(Madori.TEMPFILE))
					if (!Utl.getExtension(file[i].getName()).equals("svg")) 
					if (!Utl.getExtension(file[i].getName()).equals("jpg")) 
						array.add(file[i].getName());
				}
			}
		}

		Collections.sort(array);

		final CharSequence items[] = array.toArray(new CharSequence[] {});
		new AlertDialog.Builder(context)
		.setTitle(Utl.getString(context, R.string.delete))
		.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.deleteFile(items[which].toString());
			}})
			.setNegativeButton(Utl.getString(context, android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}})
				.show();		
	}

	/**
	 * An empty name becomes the first free MadoriN.mdr; the temp-file name is written straight to
	 * private storage, and any other name goes through the SaveAs dialog.
	 */
	public static void saveFile(final Context context, final String title, final String name, final boolean isInternal) {

		String state = Environment.getExternalStorageState();
		final String dirpath = isInternal ? context.getFilesDir().getPath() : Environment.getExternalStorageDirectory().toString() + "/Madrees";
		
		// Without a name, "Madori" is the stem that the numbering loop below extends.
		String orgFile = name.equals("") ? "Madori" : name;	//既定のファイル名を取得する
		
		if (!isInternal) {
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				if (!new File(dirpath).exists()) {
					new File(dirpath).mkdir();
				}
			}
		}
		
		if (name.equals("")) {
			boolean find = false;
			// Tries Madori1.mdr, Madori2.mdr and so on; if 1 and 2 exist, the suggestion becomes
			// Madori3.mdr.
			for (int index = 0; find == false; index++) {
				if (!new File(dirpath + "/" + orgFile + (index + 1) + ".mdr").exists()) {	//ないとき
					orgFile = orgFile + (index + 1) + ".mdr";
					find = true;
				}
			}
		}

		// The temp file always goes to private internal storage, whatever isInternal says, and no
		// dialog is shown.
		if (name.equals(Madori.TEMPFILE)) {
			try {
				FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(madori);
				oos.close();
			} catch (Exception e) {
				Log.d("Madrees", "Error");
			}
			
		} else {
			// SaveAs calls setFile with the file name it was given; the plan is written only
			// inside that callback.
			SaveAs saveas = new SaveAs(context, title, dirpath, orgFile, new SaveAs.ISubSetFile(){
				@Override
				public void setFile(String fileName) {
					if (fileName != "") {
						try (FileOutputStream fos = isInternal ? context.openFileOutput(fileName, Context.MODE_PRIVATE) : new FileOutputStream(dirpath + "/" + fileName);
							ObjectOutputStream oos = new ObjectOutputStream(fos)) {
							// The name and the cleared edit flag are set before writeObject so the
							// saved copy records them too.
							madori.fileName = fileName;
							madori.isEdit = false;
							oos.writeObject(madori);
						} catch (Exception e) {
							// the plan is not saved: it stays marked as changed
							madori.isEdit = true;
							Log.d("Madrees", "Error");
							setToast(context, e.toString());
						}
					}

				}});
			saveas.show();
		}
	}

	/**
	 * Writes the current floor as an SVG file in the external Madrees folder and then shares it;
	 * does nothing without a plan or a list for selectFloor.
	 */
	public static void saveSVG(Context context) {
		
		if (madori == null) return;
		if (madori.mapFloor == null) return;
		if (!madori.mapFloor.containsKey(Main.selectFloor)) return;

		String state = Environment.getExternalStorageState();
		String dirpath = Environment.getExternalStorageDirectory().toString() + "/Madrees";

		String orgFile = "Madrees";	//既定のファイル名を取得する

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			if (!new File(dirpath).exists()) {
				new File(dirpath).mkdir();
			}
		}

		boolean find = false;
		for (int index = 0; find == false; index++) {
			// Picks the first Madrees_N.svg that does not exist yet, starting at N = 1.
			if (!new File(dirpath + "/" + orgFile + "_" + (index + 1) + ".svg").exists()) {	//ないとき
				orgFile = orgFile + "_" + (index + 1) + ".svg";
				find = true;
			}
		}

		Log.v("Madrees","save:" + dirpath + "/" + orgFile);

		//作成するSVGファイル名を指定
		File outfile = new File(dirpath + "/" + orgFile);
		//Fileオブジェクトからcontent://形式のUriを取得。
		Uri fileUri = FileProvider.getUriForFile(context, "com.zalvavan.android.madrees.fileprovider", outfile);

		try (FileOutputStream os = new FileOutputStream(outfile); PrintWriter pw = new PrintWriter(os)) {

			// The viewBox spans madori.area.size_cm, so plot coordinates are written unscaled
			// while the image is shown at 640 by 640 px.
			pw.println("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"640px\" height=\"640px\" viewBox=\"0 0 " + madori.area.size_cm.width() + " " + madori.area.size_cm.height() + "\">");
			
			pw.println("<g id=\"floor\" stroke=\"black\" stroke-width=\"1\" fill=\"whitesmoke\">");
			// Each group walks the list from end to start, the same order drawPartsList uses, and
			// only matches the extended types that updateFile produces on load.
			for (int i = getSelectFloor().size(); i > 0; i--) {
				if (getSelectFloor().get(i - 1).type == Parts.TYPE_FLOOR_EX) {
					pw.print("<polygon points=\"");
					ArrayList<Plot> arr = getSelectFloor().get(i - 1).plots;
					for (int j = 0; j < arr.size(); j++) {
						pw.print(arr.get(j).x + "," + arr.get(j).y + " ");
					}
					pw.println("\"/>");
				}
			}
			pw.println("</g>");

			pw.println("<g id=\"wall\" stroke=\"black\" stroke-width=\"8\" fill=\"none\">");
			for (int i = getSelectFloor().size(); i > 0; i--) {
				if (getSelectFloor().get(i - 1).type == Parts.TYPE_WALL_EX) {
					pw.print("<polyline points=\"");
					ArrayList<Plot> arr = getSelectFloor().get(i - 1).plots;
					for (int j = 0; j < arr.size(); j++) {
						pw.print(arr.get(j).x + "," + arr.get(j).y + " ");
					}
					pw.println("\"/>");
				}
			}
			pw.println("</g>");

			pw.println("<g id=\"door\" stroke=\"black\" stroke-width=\"2\" fill=\"peru\">");
			for (int i = getSelectFloor().size(); i > 0; i--) {
				if (getSelectFloor().get(i - 1).type == Parts.TYPE_DOOR_EX) {
					pw.print("<polygon points=\"");
					ArrayList<Plot> plots = getSelectFloor().get(i - 1).plots;
					// Doors are written as the band polygon Utl.getLineBandBox builds from the
					// first two plots, with 5 as its last argument, so each door needs at least
					// two plots.
					ArrayList<Plot> arr = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					for (int j = 0; j < arr.size(); j++) {
						pw.print(arr.get(j).x + "," + arr.get(j).y + " ");
					}
					pw.println("\"/>");
				}
			}
			pw.println("</g>");

			pw.println("<g id=\"window\" stroke=\"black\" stroke-width=\"2\" fill=\"powderblue\">");
			for (int i = getSelectFloor().size(); i > 0; i--) {
				if (getSelectFloor().get(i - 1).type == Parts.TYPE_WINDOW_EX) {
					pw.print("<polygon points=\"");
					ArrayList<Plot> plots = getSelectFloor().get(i - 1).plots;
					// Windows use the same two-plot band shape as doors, with a different fill.
					ArrayList<Plot> arr = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					for (int j = 0; j < arr.size(); j++) {
						pw.print(arr.get(j).x + "," + arr.get(j).y + " ");
					}
					pw.println("\"/>");
				}
			}
			pw.println("</g>");

			pw.println("</svg>");
		} catch(IOException e) {
			System.out.println(e);
			ToastEx.makeText(context, e.toString(), Toast.LENGTH_SHORT);
			return;
		}
		shareFile(context, fileUri, "file/*");
	}
	
	/**
	 * Sends the Uri with ACTION_SEND; the grant flags let the receiving app open this content Uri.
	 * context must be an Activity.
	 */
	public static void shareFile(Context context, Uri fileUri, String fileType){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType(fileType);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivity(intent);
	}

	/**
	 * Opens the Uri in a viewer through Main.context, which must be an Activity.
	 */
	public static void openFile(Uri fileUri) {

        Intent intent = new Intent(Intent.ACTION_VIEW, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivity(intent);
	} 
	
	/**
	 * Shows the toast on the handler's thread so it can be called from the render thread; it is
	 * silently dropped while context or guiHandler is null.
	 */
	public static void setToast(final String message) {

		if (context != null) {
			if (guiHandler != null) {
				guiHandler.post(
						new Runnable() {
							public void run() {
								ToastEx.makeText(Main.context, message, Toast.LENGTH_SHORT);
							}});
			}
		}
	}

	/**
	 * Same as the one-argument form, but the toast uses the given context, captured when the call
	 * is made.
	 */
	public static void setToast(final Context context, final String message) {

		if (context != null) {
			if (guiHandler != null) {
				guiHandler.post(
						new Runnable() {
							public void run() {
								ToastEx.makeText(context, message, Toast.LENGTH_SHORT);
							}});
			}
		}
	}

	/**
	 * Changing to a new mode also updates which parts can be touched and refreshes the buttons;
	 * setting the current mode again does nothing.
	 */
	public static void setMode(int mode) {

		if (Main.mode != mode) {
			if (madori != null) {
				// in background editing only the background image (type 9) can be touched
				if (mode == Main.MODE_EDIT_BACKGROUND) {
					for (int index = 0; index < getSelectFloor().size(); index ++) {
						// Only background parts stay enabled, and the selection is cleared so no
						// other part stays selected while it is disabled.
						getSelectFloor().get(index).enabled = getSelectFloor().get(index).type == Parts.TYPE_BACKGROUND_EX;
					}
					clearSelect();
				} else {
					for (int index = 0; index < getSelectFloor().size(); index ++) {
						// All other modes disable background parts so the plan's parts can be
						// tapped through them.
						getSelectFloor().get(index).enabled = getSelectFloor().get(index).type != Parts.TYPE_BACKGROUND_EX;
					}
				}
			}
			// prev keeps the mode being left, whatever it was.
			Main.prev = Main.mode;
			Main.mode = mode;
			setButton();
		}
	}

	/**
	 * Hides every button first and then shows those that suit mode and the selection; with no plan
	 * open, every button stays hidden and no views change.
	 */
	public static void setButton() {
		for (Map.Entry<Integer, CanvasButton> entry : Main.buttons.entrySet()) {
			entry.getValue().visible = false;
		}
		
		if (madori != null) {
				// Lock toggles are reset and the basic edit and add buttons enabled; the
				// parts-edit case below may change these again.
				Main.buttons.get(Main.EDIT_LOCK).toggle = false;
				Main.buttons.get(Main.EDIT_SLOCK).toggle = false;
				Main.buttons.get(Main.EDIT_ADDPOINT).enabled = true;
				Main.buttons.get(Main.EDIT_FLIP).enabled = true;
				Main.buttons.get(Main.EDIT_ROTATE).enabled = true;
				Main.buttons.get(Main.EDIT_DELETE).enabled = true;
				Main.buttons.get(Main.MODE_ADD_FLOOR).enabled = true;
				Main.buttons.get(Main.MODE_ADD_WALL).enabled = true;
				Main.buttons.get(Main.MODE_ADD_DOOR).enabled = true;

				// The size column appears as soon as the floor has any part, though it stays
				// disabled.
				if (getSelectFloor().size() > 0) {
					buttons.get(Main.SIZE_DEPTH).visible = true;
					buttons.get(Main.SIZE_WIDTH).visible = true;
					buttons.get(Main.SIZE_AREA).visible = true;
				}
			
			switch (mode) {
			case Main.MODE_PARTS_EDIT:
				// In parts edit, the toolbar appears only when a part is selected, and only while
				// dispTool is true.
				Parts parts = getSelect();
				if (parts != null) {
					
					Main.buttons.get(Main.EDIT_ADDPOINT).visible = Main.dispTool;
					Main.buttons.get(Main.EDIT_FLIP).visible  = Main.dispTool;
					Main.buttons.get(Main.EDIT_ROTATE).visible = Main.dispTool;
					Main.buttons.get(Main.EDIT_DELETE).visible = Main.dispTool;
					// Adding a point needs an unlocked part snapped on its line (grip).
					Main.buttons.get(Main.EDIT_ADDPOINT).enabled = parts.isLock ? false : parts.snapType == Main.SNAP_GRIP;
					Main.buttons.get(Main.EDIT_FLIP).enabled = parts.isLock ? false : true;
					Main.buttons.get(Main.EDIT_ROTATE).enabled = parts.isLock ? false : true;
					// A locked part cannot be deleted; a snapped point can be deleted only if
					// isPointAdd is set, and otherwise deleting is blocked while the snap is a
					// grip.
					Main.buttons.get(Main.EDIT_DELETE).enabled = parts.isLock ? false : (parts.snapType == Parts.SNAP_POINT) ? parts.isPointAdd : parts.snapType != Main.SNAP_GRIP;

					Main.buttons.get(Main.EDIT_LOCK).visible    = Main.dispTool;
					Main.buttons.get(Main.EDIT_LOCK).toggle     = parts.isLock ? true : false;
					Main.buttons.get(Main.EDIT_SLOCK).visible   = Main.dispTool;
					// The size-lock button shows as on when either lock is set, since a full lock
					// also fixes the size.
					Main.buttons.get(Main.EDIT_SLOCK).toggle    = parts.isLock || parts.isSizeLock ? true : false;

					Main.buttons.get(Main.EDIT_UP).visible = Main.dispTool;
					Main.buttons.get(Main.EDIT_DOWN).visible  = Main.dispTool;
					Main.buttons.get(Main.EDIT_LEFT).visible = Main.dispTool;
					Main.buttons.get(Main.EDIT_RIGHT).visible = Main.dispTool;
					// Moving the whole part needs only isLock false; moving a line or point also
					// needs isSizeLock false.
					Main.buttons.get(Main.EDIT_LEFT).enabled = (parts.snapType == Main.SNAP_SELECT) ? parts.isLock ? false : true : parts.isLock ? false : parts.isSizeLock ? false : true;
					Main.buttons.get(Main.EDIT_UP).enabled = (parts.snapType == Main.SNAP_SELECT) ? parts.isLock ? false : true : parts.isLock ? false : parts.isSizeLock ? false : true;
					Main.buttons.get(Main.EDIT_RIGHT).enabled = (parts.snapType == Main.SNAP_SELECT) ? parts.isLock ? false : true : parts.isLock ? false : parts.isSizeLock ? false : true;
					Main.buttons.get(Main.EDIT_DOWN).enabled = (parts.snapType == Main.SNAP_SELECT) ? parts.isLock ? false : true : parts.isLock ? false : parts.isSizeLock ? false : true;

					// Exactly one of the pair shows: EDIT_ON when the toolbar is hidden, EDIT_OFF
					// when it is shown.
					Main.buttons.get(Main.EDIT_ON).visible = Main.dispTool ? false : true;
					Main.buttons.get(Main.EDIT_OFF).visible = Main.dispTool;
				}
				break;

			case Main.MODE_ADD_WALL:
				Main.buttons.get(Main.EDIT_END).visible = true;
				Main.buttons.get(Main.EDIT_CANCEL).visible = true;
				break;

			case Main.MODE_EDIT_BACKGROUND:
				
				buttons.get(Main.EDIT_END).visible = true;
				buttons.get(Main.EDIT_CANCEL).visible = true;
				buttons.get(Main.EDIT_GLEFT).visible = true;
				buttons.get(Main.EDIT_GUP).visible = true;
				buttons.get(Main.EDIT_GRIGHT).visible = true;
				buttons.get(Main.EDIT_GDOWN).visible = true;
				
				break;
			}

			buttons.get(Main.ZOOM_MINUS).visible = true;
			buttons.get(Main.ZOOM_PLUS).visible = true;
			buttons.get(Main.ZOOM_FIT).visible = true;

			// A floor badge is shown only when the plan has more than one floor and the mode is
			// palm or parts edit.
			if (madori.floorCount > 1) {
				if (mode == Main.MODE_PALM || mode == Main.MODE_PARTS_EDIT) {
					switch (selectFloor) {
					case	1:	buttons.get(Main.FLOOR_1F).visible = true; break;
					case	2:	buttons.get(Main.FLOOR_2F).visible = true; break;
					case	3:	buttons.get(Main.FLOOR_3F).visible = true; break;
					case	4:	buttons.get(Main.FLOOR_4F).visible = true; break;
					case	5:	buttons.get(Main.FLOOR_5F).visible = true; break;
					}
				}
			}

			if (context != null) {
				if (guiHandler != null) {
					// The Activity's views are changed inside a posted Runnable on the handler's
					// thread, not on the calling thread.
					guiHandler.post(
							new Runnable() {
								public void run() {
									// Reads Main.mode when the Runnable runs, which can differ
									// from the mode when it was posted.
									switch (Main.mode) {
									case MODE_PALM:	
										((Activity) Main.context).findViewById(R.id.btnParts).setEnabled(true);
										((Activity) Main.context).findViewById(R.id.btnEdit).setEnabled(true);
										((Activity) Main.context).findViewById(R.id.btnPalm).setEnabled(false); 
										break;
									case MODE_EDIT_BACKGROUND:
									case MODE_PARTS_EDIT:
										((Activity) Main.context).findViewById(R.id.btnParts).setEnabled(true);
										((Activity) Main.context).findViewById(R.id.btnEdit).setEnabled(false); 
										((Activity) Main.context).findViewById(R.id.btnPalm).setEnabled(true); 
										break;
									case MODE_ADD_FLOOR:
									case MODE_ADD_WALL:
									case MODE_ADD_DOOR: 
									case MODE_ADD_WINDOW: 
									case MODE_ADD_EQUIPMENT: 
									case MODE_ADD_FURNITURE: 
										((Activity) Main.context).findViewById(R.id.btnParts).setEnabled(false); 
										((Activity) Main.context).findViewById(R.id.btnEdit).setEnabled(true); 
										((Activity) Main.context).findViewById(R.id.btnPalm).setEnabled(true); 
										break;
									default:
										break;
									}
									
									// unit 1 is metric, otherwise feet
									if (madori.area.unit == BaseArea.UNIT_M) {
										((Button)((Activity)Main.context).findViewById(R.id.opt0_cm)).setText("5cm");
										((Button)((Activity)Main.context).findViewById(R.id.opt1_cm)).setText("10");
										((Button)((Activity)Main.context).findViewById(R.id.opt2_cm)).setText("20");
										((Button)((Activity)Main.context).findViewById(R.id.opt3_cm)).setText("30");
										((Button)((Activity)Main.context).findViewById(R.id.opt4_cm)).setText("45");
										((Button)((Activity)Main.context).findViewById(R.id.opt5_cm)).setText("50");
										((Button)((Activity)Main.context).findViewById(R.id.opt6_cm)).setText("90");
										((Button)((Activity)Main.context).findViewById(R.id.opt7_cm)).setText("100");
									} else {
										((Button)((Activity)Main.context).findViewById(R.id.opt0_cm)).setText("2\u2033");
										((Button)((Activity)Main.context).findViewById(R.id.opt1_cm)).setText("4\u2033");
										((Button)((Activity)Main.context).findViewById(R.id.opt2_cm)).setText("8\u2033");
										((Button)((Activity)Main.context).findViewById(R.id.opt3_cm)).setText("1'");
										((Button)((Activity)Main.context).findViewById(R.id.opt4_cm)).setText("1.5'");
										((Button)((Activity)Main.context).findViewById(R.id.opt5_cm)).setText("2'");
										((Button)((Activity)Main.context).findViewById(R.id.opt6_cm)).setText("3'");
										((Button)((Activity)Main.context).findViewById(R.id.opt7_cm)).setText("4'");
									}
								}});
				}
			}
		}
	}

	/**
	 * Marks the first visible, enabled button whose rectangle contains the point as pressed.
	 * HashMap order is unspecified, so buttons that overlap must not be visible at the same time.
	 */
	public static boolean isPressButton(int x, int y) {

		for (Map.Entry<Integer, CanvasButton> entry : Main.buttons.entrySet()) {
			if (entry.getValue().defaultImage.draw.contains(x, y) && entry.getValue().visible && entry.getValue().enabled) {
				entry.getValue().pressed = true;
				return true;
			}
		}

		return false;
	}

	/**
	 * Clears the pressed state on every button, including hidden ones.
	 */
	public static void clearPressButton() {

		for (Map.Entry<Integer, CanvasButton> entry : Main.buttons.entrySet()) {
			entry.getValue().pressed = false;
		}
	}

	/**
	 * Same hit test as isPressButton, but returns the button's code, or 0 when no button is hit.
	 */
	public static int getButton(int x, int y) {

		for (Map.Entry<Integer, CanvasButton> entry : Main.buttons.entrySet()) {
			if (entry.getValue().defaultImage.draw.contains(x, y) && entry.getValue().visible && entry.getValue().enabled) {
				return entry.getKey();
			}
		}
		return 0;
	}

	/**
	 * Hidden buttons are skipped; a disabled button uses its disabled image, and a button that is
	 * pressed or toggled on uses its pressed image.
	 */
	public static void drawButton(Canvas canvas) {
		for (Map.Entry<Integer, CanvasButton> entry : Main.buttons.entrySet()) {
			CanvasButton btn = entry.getValue();
			if (btn.visible) {
				if (btn.enabled) {
					if (!btn.pressed && !btn.toggle) {
						btn.defaultImage.draw(canvas);
					} else {
						btn.pressedImage.draw(canvas);
					}
				} else {
					btn.disabledImage.draw(canvas);
				}
			}
		}
		
	}

	/**
	 * Returns null when the queue is empty.
	 */
	public synchronized static MotionEventEx event() {
		return events.poll();
	}

	/**
	 * Wraps the platform event in a MotionEventEx with the given action code.
	 */
	public synchronized static void queue(MotionEvent event, int action) {
		events.add(new MotionEventEx (event, action));
	}

	/**
	 * Queues a made-up event built from raw values such as scale and angle, with no MotionEvent
	 * behind it.
	 */
	public synchronized static void queue(int x, int y, float width, float height, float scale, float angle, int action) {
		events.add(new MotionEventEx (x, y, width, height, scale, angle, action));
	}

	/**
	 * The id is stored as the view's tag before the post, so it is already in place when the
	 * context menu opens on the UI thread.
	 */
	public static void openMenu(final int id) {
		view.setTag(id);
		Main.guiHandler.post(
				new Runnable() {
					public void run() {
						((Activity)(Main.context)).openContextMenu(Main.view);
					}});
	}

	/**
	 * Returns null when mapFloor has no list for selectFloor; callers that cannot be sure check
	 * containsKey first.
	 */
	public static ArrayList<Parts> getSelectFloor() {
		return madori.mapFloor.get(Main.selectFloor);
	}

	/**
	 * Runs under Global.Lock, the same lock as loadFile and moveParts, and sorts after adding so
	 * the part takes its place in draw order.
	 */
	public static void addParts(Parts parts) {
		synchronized (Global.Lock) {
			getSelectFloor().add(parts);
			Collections.sort(getSelectFloor());
			madori.isEdit = true;
		}
	}

	/**
	 * Removes by equals and refreshes the buttons, since the removed part may have been the
	 * selected one.
	 */
	public static void removeParts(Parts parts) {
		synchronized (Global.Lock) {
			getSelectFloor().remove(parts);
			Main.madori.isEdit = true;
			setButton();
		}
	}

	/**
	 * Selects the part or parts with this id, clears the rest, and resets every part on the floor
	 * to whole-part snapping with snapItem -1.
	 */
	public static void selectParts(int id) {
		for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
			Parts parts = it.next();
			parts.selected = ((parts.id == id) ? true : false);
			parts.snapItem = -1;
			parts.snapType = Main.SNAP_SELECT;
		}
		setButton();
	}

	/**
	 * Drags a part to screen point x, y, starting from the anchor keep; returns the anchor for the
	 * next call. The plan is marked changed only when a move really happens.
	 */
	public static Plot moveParts(Parts parts, Plot keep, int x, int y) {

		synchronized (Global.Lock) {
			boolean isEdit = false;
			Plot result = keep;

			int lx = x-keep.x;
			int ly = y-keep.y;
			int d = Utl.getDistancePtoP(new Plot(x, y), keep);

			// With gripWidth 20, a 15 px drag does nothing and a 25 px drag grips the part;
			// nothing here sets isGrip back to false.
			if (!parts.isGrip) {
				if (d > gripWidth) {
					parts.isGrip = true;
				}
			}

			if (parts.isGrip) {
				switch(parts.snapType) {
				case Main.SNAP_GRIP:
					// The key plot in screen coordinates plus the finger's offset is snapped to
					// the grid, and the line moves by the gap between the key plot and that grid
					// point.
					Plot p =madori.area.getDPlot(parts.getKeyPlot());
					p = madori.area.getGrid(p.x + lx, p.y + ly, 0.8f);
					isEdit |= parts.moveLine(parts.getKeyPlot().x - p.x, parts.getKeyPlot().y - p.y);
					// The anchor moves only when the line moved, so small drags add up until they
					// reach the next grid point.
					if (isEdit) {
						result = new Plot(x, y);
					}
					break;
				case Main.SNAP_SELECT:
					p = madori.area.getDPlot(parts.getKeyPlot());
					// x2, y2 is the offset from the key plot's screen position to the anchor;
					// keeping it makes the part follow the finger without jumping to it.
					int x2 = result.x-p.x;
					int y2 = result.y-p.y;
					p = madori.area.getGrid(x - x2, y - y2, 0.8f);
					isEdit |= parts.moveAll(parts.getKeyPlot().x - p.x, parts.getKeyPlot().y - p.y);
					if (isEdit) {
						p = madori.area.getDPlot(parts.getKeyPlot());
						// The new anchor is the moved key plot plus the same offset, not the raw
						// finger position.
						result = new Plot(p.x + x2, p.y + y2);
					}
					break;
				case Parts.SNAP_POINT:
					Plot pl = new Plot(x, y);
					// Utl.getPlotInLine gets keepWidth * 100 / d, which shrinks as the finger
					// moves away; with keepWidth 50 and d 200 it gets 25. result is left unchanged
					// here.
					p = Utl.getPlotInLine(keepWidth * 100 / d, pl, result);
					p = madori.area.getGrid(p.x, p.y, 1.0f);
					isEdit |= parts.movePoint(p);
					break;
				}

				// OR-ing keeps an earlier change flag set even when this step moved nothing.
				madori.isEdit |= isEdit;
			}

			return result;
		}
	}

	/**
	 * Moves the part by one grid step from the table for the plan's unit, at index area.grid; any
	 * other mode code gives a zero step.
	 */
	public static void moveParts(Parts parts, int mode) {
		synchronized (Global.Lock) {
			int lx = 0; 
			int ly = 0;
			switch (mode) {
			case Main.EDIT_UP:    	
			// As the point case below shows, the step is subtracted from the coordinates, so
			// EDIT_UP lowers y and EDIT_LEFT lowers x.
			case Main.EDIT_GUP:   ly = (madori.area.unit == BaseArea.UNIT_M) ? BaseArea.GRID_SIZE_M[madori.area.grid] : BaseArea.GRID_SIZE_F[madori.area.grid]; break;                                                                                                
			case Main.EDIT_DOWN:
			case Main.EDIT_GDOWN:   ly = -((madori.area.unit == BaseArea.UNIT_M) ? BaseArea.GRID_SIZE_M[madori.area.grid] : BaseArea.GRID_SIZE_F[madori.area.grid]); break;                                                                                                
			case Main.EDIT_LEFT:
			case Main.EDIT_GLEFT:  lx = (madori.area.unit == BaseArea.UNIT_M) ? BaseArea.GRID_SIZE_M[madori.area.grid] : BaseArea.GRID_SIZE_F[madori.area.grid]; break;                                                                                                
			case Main.EDIT_RIGHT:
			case Main.EDIT_GRIGHT:  lx = -((madori.area.unit == BaseArea.UNIT_M) ? BaseArea.GRID_SIZE_M[madori.area.grid] : BaseArea.GRID_SIZE_F[madori.area.grid]); break;                                                                                                
			}

			if (parts != null) {
				switch(parts.snapType) {
				case Main.SNAP_GRIP:
					madori.isEdit |= parts.moveLine(lx, ly);
					break;
				case Main.SNAP_SELECT:
					madori.isEdit |= parts.moveAll(lx, ly);
					break;
				case Parts.SNAP_POINT:
					// snapItem must be a valid index into plots here, which setting SNAP_POINT is
					// expected to guarantee.
					Plot p =new Plot(parts.plots.get(parts.snapItem).x-lx, parts.plots.get(parts.snapItem).y-ly);
					madori.isEdit |= parts.movePoint(p);
					break;
				}
			}
		}
	}
	
	/**
	 * Removes the first background part on the current floor and recycles its bitmap to free the
	 * pixel memory; a part with no loaded image stays in the list.
	 */
	public static void removeBackGround() {
		BackGroundEx bmp = null;
		for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
			Parts parts = it.next();
			if (parts.type == Parts.TYPE_BACKGROUND || parts.type == Parts.TYPE_BACKGROUND_EX) {
				bmp = (BackGroundEx) parts;
				break;
			} 
		} 
		
		if (bmp != null) {
			if (bmp.image != null) {
				if (bmp.image.image != null) {
					bmp.image.image.recycle();
					getSelectFloor().remove(bmp);
					Main.madori.isEdit = true;
				}
			}
		} 
	}

	/**
	 * Selects the first background part on the current floor, if there is one, through
	 * selectParts.
	 */
	public static void selectBackGround() {
		if (madori != null) {
			if (madori.mapFloor != null) {
				if (madori.mapFloor.containsKey(selectFloor)) {
					for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
						Parts parts = it.next();
						if (parts.type == Parts.TYPE_BACKGROUND || parts.type == Parts.TYPE_BACKGROUND_EX) {
							selectParts(parts.id);
							break; 
						} 
					}
				}
			}
		}
	}

	/**
	 * Clears selected flags only; snap state is left as it is.
	 */
	public static void clearSelect() {
		if (madori != null) {
			if (madori.mapFloor != null) {
				if (madori.mapFloor.containsKey(selectFloor)) {
					for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
						Parts parts = it.next();
						parts.selected = false;
					} 
				}
			}
		}
	}

	/**
	 * Draws from the end of the list to the start, so the first part in sorted order is painted
	 * last and ends up on top.
	 */
	public static void drawPartsList(Canvas canvas) {
		if (madori != null) {
			if (madori.mapFloor != null) {
				if (madori.mapFloor.containsKey(selectFloor)) {
					for (int i = getSelectFloor().size(); i > 0; i--) {
						getSelectFloor().get(i - 1).draw(canvas, madori.area);
					} 
				}
			}
		}
	}

	/**
	 * Returns one more than the highest id on the current floor: ids 3 and 7 give 8, and an empty
	 * floor gives 1. Ids are only checked against this floor.
	 */
	public static int getNewId() {
		int max = 0;
		for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
			Parts parts = it.next();
			if (max < parts.id) max = parts.id;
		}
		return max + 1;
	}

	/**
	 * Returns the first selected part in list order, or null.
	 */
	public static Parts getSelect() {
		if (madori != null) {
			if (madori.mapFloor != null) {
				if (madori.mapFloor.containsKey(selectFloor)) {
					for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
						Parts parts = it.next();
						if (parts.selected) {
							return parts;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Hit-tests a tap and returns 2 when the selected part snapped, 1 when a different part became
	 * selected, and 0 otherwise. Buttons are refreshed in every case.
	 */
	public static int snapParts(int x, int y, boolean isAction) {
		boolean switchEdit = false;
		int snap = 0;
		
		// The tap becomes a rectangle from the plan area, used by every getSnap call below.
		Rect tap = madori.area.getTap(x, y);

		Parts act = getSelect();
		if (act != null) {
			if (act.enabled) {
				if (!act.isLock) {
					// getSnap can change snapType, so the earlier value is kept for comparison.
					int ba = act.snapType;
					if (act.getSnap(tap, isAction)) {

						// Staying in whole-part snapping counts as no switch; any other change,
						// such as from select to grip, does count.
						if (ba == Main.SNAP_SELECT && act.snapType == Main.SNAP_SELECT) {
							switchEdit = false;
						} else {
							switchEdit = true;
						}
						snap = 2;
					}	
				}
			}
		}

		if (madori != null) {
			if (madori.mapFloor != null) {
				if (madori.mapFloor.containsKey(selectFloor)) {
					// Other parts are searched only when the selected part did not snap, and only
					// for action taps.
					if (!switchEdit && snap != 2) {
						if (isAction) {
							// Unlocked parts are tried first, so they win over locked parts lying
							// under the same tap.
							for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
								Parts parts = it.next();
								if (parts.enabled) {
									if (!parts.isLock) {
										if (parts.getSnap(tap, isAction)) {
											clearSelect();
											Main.selectId = parts.id;
											selectParts(parts.id);
											switchEdit = true;
											snap = 1;
											break;
										}
									}
								}
							}
							// Locked parts can still be selected, so setButton can show them with
							// their lock toggles on.
							if (!switchEdit) {
								for (Iterator<Parts> it = getSelectFloor().iterator(); it.hasNext();) {
									Parts parts = it.next();
									if (parts.enabled) {
										if (parts.isLock) {
											if (parts.getSnap(tap, isAction)) {
												clearSelect();
												Main.selectId = parts.id;
												selectParts(parts.id);
												switchEdit = true;
												snap = 1;
												break;
											}
										}
									}
								}
							}
							// An action tap that hits nothing clears the selection; taps that are
							// not actions never clear it.
							if (!switchEdit) clearSelect();
						}
					}
				}
			}
		}
		setButton();

		return snap;
	}
}
