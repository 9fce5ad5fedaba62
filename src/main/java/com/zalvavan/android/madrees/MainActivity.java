/*
 * Runs the main editing screen for a plan made of parts such as floors, walls, doors, windows,
 * equipment, furniture and a background image, with almost all document and view state held in
 * static fields of Main. onCreate picks a file path (a shared stream copied into the cache, or a
 * "filepath" extra), loads it, adds a MainView surface and shows a banner ad unless
 * Data.isPaymentApp says otherwise. Button clicks open picker activities, and onActivityResult
 * either opens the next picker or builds a part, adds and selects it, and switches Main's mode. A
 * chosen background image reaches setBackImage by one of three routes that depend on the API
 * level.
 */
package com.zalvavan.android.madrees;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so the layout's buttons can send their clicks to onClick, where
 * each button id is matched in one switch.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private AdView adView ;

    /**
     * Registered in onCreate, because the activity result API requires registration before the
     * activity is started; it is launched only on API 29 and later.
     */
    public ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult, so
     * every value must stay distinct.
     */
    public static final int RESULT_ADDPARTSPICKER = 1;
    public static final int RESULT_FLOORPICKER = 2;
    public static final int RESULT_DOORPICKER = 3;
    public static final int RESULT_WINDOWPICKER = 4;
    public static final int RESULT_EQUIPPICKER = 5;
    public static final int RESULT_FURNITUREPICKER = 6;
    public static final int RESULT_FILEMENUPICKER = 7;
    public static final int RESULT_SETTINGPICKER = 8;
    public static final int RESULT_SETTING_FLOOR = 9;
    public static final int RESULT_SETTING_BACKGROUND = 10;
    public static final int RESULT_BACKGROUND_SET = 11;
    public static final int RESULT_FLOOR_SELECT = 12;
    public static final int RESULT_PHOTO_PICK = 13;
    public static final int RESULT_PHOTO_OPEN = 14;

    public void onCreate(Bundle savedInstanceState) {
        Log.v("Madrees", "onCreate:MainActivity");

        // Stays empty when a SEND intent carries no stream or a null uri; this is the same empty
        // path that File > New passes to loadFile.
        String path = "" ;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(Intent.ACTION_SEND.equals(intent.getAction())){
            if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(Intent.EXTRA_STREAM)){
                Uri uri = (Uri)getIntent().getExtras().getParcelable(Intent.EXTRA_STREAM);
                if(uri != null){
                    // a sent file comes as a content uri, with no path to read: it is copied into the cache
                    path = getCacheDir().getPath() + "/sent5963.mdr" ;
                    // Copies in 256-byte chunks until read returns -1; an IOException is only
                    // logged, and path still names the cache file, so loadFile gets whatever was
                    // written.
                    try (OutputStream out = new FileOutputStream(path); InputStream in = getContentResolver().openInputStream(uri)) {
                        byte[] buf = new byte[256];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    } catch (IOException e) {
                        Log.d("Madrees", "Error:" + e.toString());
                    }
                }
            }
        }else{
            // getStringExtra returns null when the extra is absent, and that null is passed to
            // loadFile unchanged.
            path = getIntent().getStringExtra("filepath");
        }
        // Static fields outlive the activity, so the view and document of an earlier instance are
        // cleared before the new file is loaded.
        Main.view = null;
        Main.madori = null;

        // Runs before setContentView, so the document is already in Main when MainView is built
        // and its surface callbacks start the thread.
        Main.loadFile(path);

        setContentView(R.layout.main);
        LinearLayout main = (LinearLayout)this.findViewById(R.id.main);
        // The MainView constructor stores this activity in Main.context; drawing begins only
        // later, in surfaceCreated.
        main.addView(new MainView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));

        // Needs the opt buttons inflated from R.layout.main, so it must come after setContentView.
        setGrid() ;


        LinearLayout admob = (LinearLayout) findViewById(R.id.admob);

        // Paid installs get no AdView at all, and the empty container is collapsed with GONE so it
        // takes no space.
        if(!Data.isPaymentApp(this)){
            Log.v("Madrees", "AdMob");

            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(AdSize.BANNER);
            admob.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }else{
            admob.setVisibility(View.GONE);
        }



        //下位スレッドから、GUIの操作をするためのハンドラを作成
        Main.guiHandler = new Handler();

        // The photo picker gives a content uri; its display name is read, the image is re-saved
        // through getBitmapToMediaStore, and the new uri becomes the background.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), (uri) -> {
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                // Holds only a display name, not a path, and stays null if the query returns no
                // row or lacks the DISPLAY_NAME column.
                String filePath = null;
                try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        // OpenableColumns または MediaStore.Images.Media のどちらも使える
                        int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (displayNameIndex >= 0) {
                            filePath = cursor.getString(displayNameIndex);
                        }
                    }
                }

                // A null result means the decode, the insert or the write failed, and the current
                // background is then left as it is.
                Uri newUri = getBitmapToMediaStore(uri, filePath);
                if (newUri != null) setBackImage(newUri);

                Log.d("PhotoPicker", "Selected URI: " + uri);

            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });

    }

    /**
     * Back is taken over only while a document is open and being edited; in every other case the
     * key goes to the default handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && Main.madori != null && Main.madori.isEdit){
            // The dialog is shown on key-up; returning true for key-down consumes it, so the
            // default Back handling never finishes the activity.
            if(event.getAction() == KeyEvent.ACTION_UP){

                //ファイル保存確認
                new AlertDialog.Builder(this)
                        .setTitle(Utl.getString(this, R.string.save))
                        .setMessage(Utl.getString(this, R.string.save_msg))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Saves under the current file name; this handler does not call
                                // finish, so the editor stays open after saving.
                                Main.saveFile(MainActivity.this, Utl.getString(MainActivity.this, R.string.save), Main.madori.fileName, true);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
                return false ;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stops Main's background thread while the activity is not visible.
     */
    protected void onPause(){
        Log.v("Madrees", "onPause:MainActivity");
        Main.interruptThread();
        super.onPause();
    }
    protected void onResume(){
        Log.v("Madrees", "onResume:MainActivity");
        Main.time = System.currentTimeMillis();
        // A surface that survived the pause gets no new surfaceCreated, so the thread is restarted
        // here; if the view is gone, surfaceCreated starts the thread instead.
        if(Main.view != null){
            Main.startThread();
            setGrid() ;
        }
        super.onResume();
    }


    /**
     * Disables the opt button that matches the current grid and enables the other seven, so the
     * active choice is the disabled one. Example: grid 3 disables opt3_cm and enables opt0 to opt2
     * and opt4 to opt7. With no document the grid counts as 5, and a grid value outside 0 to 7
     * leaves every button enabled.
     */
    private void setGrid(){
        int grid = 5 ;
        if(Main.madori != null){
            grid = Main.madori.area.grid ;
        }
        for(int i=0 ; i<8 ; i++){
            // The buttons are found by building the name "opt"+i+"_cm" and resolving it with
            // Utl.getID, so the layout must define ids opt0_cm through opt7_cm.
            findViewById(Utl.getID(this,"opt"+i+"_cm")).setEnabled((grid!=i));
        }
    }

    /**
     * Writes unsaved edits to Madori.TEMPFILE, and onRestoreInstanceState reads that file back
     * from the files directory.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v("Madrees", "onSaveInstanceState");

        //変更中のデータを仮ファイル保存
        Main.saveFile(MainActivity.this, "", Madori.TEMPFILE, true) ;
    }
    /**
     * Runs after onCreate has already loaded the intent's file, so the temporary copy replaces
     * that document.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.v("Madrees", "onRestoreInstanceState");

        //変更中のデータを仮ファイル読込
        Main.loadFile(getFilesDir().getPath() + "/" + Madori.TEMPFILE);
    }
    protected void onDestroy(){
        Log.v("Madrees", "onDestroy:MainActivity");
        super.onDestroy();
    }
    /**
     * Every click, including ids not matched below, ends by clearing Main.events.
     */
    public void onClick(View view){
        Log.v("Madrees", "onClick:MainActivity");
        switch (view.getId()) {
        case R.id.btnParts :
            {
                Intent intent = new Intent(this, AddPartsPicker.class);
                startActivityForResult(intent, RESULT_ADDPARTSPICKER);
            }
            break ;
        case R.id.btnFile :
            {
                Intent intent = new Intent(this, FileMenuPicker.class);
                startActivityForResult(intent, RESULT_FILEMENUPICKER) ;
            }
            break ;
        case R.id.btnSetting :
            {
                Intent intent = new Intent(this, SettingPicker.class);
                startActivityForResult(intent, RESULT_SETTINGPICKER);
            }
            break ;
        case R.id.btnImage :
            {
                // The item index is shifted by one, so the first menu entry passes 1 to
                // saveAsImage.
                String[] menu = getResources().getStringArray(R.array.lstImageAfter);
                new AlertDialog.Builder(this)
                        .setTitle(Utl.getString(this, R.string.saveasimage))
                        .setItems(menu, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MainScene.saveAsImage(which+1);
                            }
                        })
                        .show();
            }
            break ;
        // Each opt case stores its own index as the grid and refreshes the buttons; without a
        // document the click is ignored.
        case R.id.opt0_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 0 ;
                setGrid() ;
            }
            break ;
        case R.id.opt1_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 1 ;
                setGrid() ;
            }
            break ;
        case R.id.opt2_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 2 ;
                setGrid() ;
            }
            break ;
        case R.id.opt3_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 3 ;
                setGrid() ;
            }
            break ;
        case R.id.opt4_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 4 ;
                setGrid() ;
            }
            break ;
        case R.id.opt5_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 5 ;
                setGrid() ;
            }
            break ;
        case R.id.opt6_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 6 ;
                setGrid() ;
            }
            break ;
        case R.id.opt7_cm :
            if(Main.madori != null){
                Main.madori.area.grid = 7 ;
                setGrid() ;
            }
            break ;
        case R.id.btnPalm :
            {
                Main.setMode(Main.MODE_PALM);
                Log.v("Madrees", "MODE_PALM");
            }
            break ;
        case R.id.btnEdit :
            {
                // Returns to the mode stored in Main.prev rather than to one fixed mode.
                Main.setMode(Main.prev);
                Log.v("Madrees", "MODE_PARTS_EDIT");
            }
            break ;
        default:
        }
        Main.events.clear() ;
    }
    /**
     * Pickers chain into each other: the parts, file and settings menus return a "type" that
     * either opens a second picker or calls Main directly. Every RESULT_OK branch reads extras
     * from data, so a picker must return a non-null Intent when it reports success.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data) ;

        switch (requestCode) {
        case RESULT_ADDPARTSPICKER:
            if (resultCode == RESULT_OK) {
                Main.clearSelect() ;

                // The default of 3 applies only when the picker leaves out the "type" extra.
                switch(data.getIntExtra("type", 3)){
                case Main.MENU_ADD_FLOOR :
                    Intent intent1 = new Intent(this, FloorPicker.class);
                    startActivityForResult(intent1, RESULT_FLOORPICKER) ;
                    break ;
                case Main.MENU_ADD_WALL :
                    Main.setMode(Main.MODE_ADD_WALL);
                    break ;
                case Main.MENU_ADD_DOOR :
                    Intent intent2 = new Intent(this, DoorPicker.class);
                    startActivityForResult(intent2, RESULT_DOORPICKER) ;
                    break ;
                case Main.MENU_ADD_WINDOW :
                    Intent intent3 = new Intent(this, WindowPicker.class);
                    startActivityForResult(intent3, RESULT_WINDOWPICKER) ;
                    break ;
                case Main.MENU_ADD_EQUIPMENT :
                    Intent intent4 = new Intent(this, EquipmentPicker.class);
                    startActivityForResult(intent4, RESULT_EQUIPPICKER) ;
                    break ;
                case Main.MENU_ADD_FURNITURE :
                    Intent intent5 = new Intent(this, FurniturePicker.class);
                    startActivityForResult(intent5, RESULT_FURNITUREPICKER) ;
                    break ;
                default:
                }
            }
            break ;
        case RESULT_FILEMENUPICKER:
            if (resultCode == RESULT_OK) {
                switch(data.getIntExtra("type", 1)){
                case Main.MENU_FILE_SAVE :
                    // Save and export both read Main.madori.fileName, so a document must be
                    // loaded.
                    Main.saveFile(MainActivity.this, Utl.getString(MainActivity.this, R.string.save), Main.madori.fileName, true);
                    break ;
                case Main.MENU_FILE_OPEN :
                    Main.openFile(MainActivity.this, true, false) ;
                    break ;
                case Main.MENU_FILE_NEW :
                    Main.loadFile("");
                    break ;
                case Main.MENU_FILE_DELETE :
                    Main.deleteFile(MainActivity.this);
                    break ;
                case Main.MENU_FILE_IMPORT :
                    Main.openFile(MainActivity.this, false, false) ;
                    break ;
                case Main.MENU_FILE_EXPORT :
                    Main.saveFile(MainActivity.this, Utl.getString(MainActivity.this, R.string.export), Main.madori.fileName, false);
                    break ;
                case Main.MENU_FILE_OUTSVG :
                    Main.saveSVG(MainActivity.this);
                    break ;
                default:
                }
            }
            break ;
        case RESULT_SETTINGPICKER :
            if (resultCode == RESULT_OK) {
                switch(data.getIntExtra("type", 1)){
                case Main.MENU_SET_FLOOR :
                    {
                        Intent intent1 = new Intent(MainActivity.this, FloorNamePicker.class);
                        intent1.putExtra("type",FloorNamePicker.TYPE_FLOORPICK) ;
                        startActivityForResult(intent1, RESULT_SETTING_FLOOR) ;
                    }
                    break ;
                case Main.MENU_SET_BACKIMAGE :
                    Intent intent2 = new Intent(MainActivity.this, BackGroundPicker.class);
                    startActivityForResult(intent2, RESULT_SETTING_BACKGROUND) ;
                    break ;
                case Main.MENU_SET_DISPAREA :
                    Main.dispArea(MainActivity.this);
                    break ;
                case Main.MENU_SET_UNIT :
                    Main.setUnit(MainActivity.this);
                    break ;
                default:
                }
            }
            break ;

        case RESULT_SETTING_FLOOR :
            if (resultCode == RESULT_OK) {
                // Adds an empty list for each floor from 1 to the new count that has none yet, and
                // keeps the parts of floors that already exist. Example: going from 2 to 3 floors
                // adds key 3 only; lowering the count does not remove any keys.
                Main.madori.floorCount = data.getIntExtra("type", 1);
                for(int i=1 ; i<=Main.madori.floorCount ; i++){
                    if(!Main.madori.mapFloor.containsKey(i)){
                        Main.madori.mapFloor.put(i, new ArrayList<>());
                    }
                }
                Main.setButton();
            }
            break ;
        case RESULT_FLOOR_SELECT :
            if (resultCode == RESULT_OK) {
                // Clearing the multi-selection right after switching floors keeps parts from the
                // previous floor from staying selected.
                Main.selectFloor = data.getIntExtra("type", 1) ;
                //複数オブジェクトの選択解除
                Main.clearSelect() ;
                //ボタン表示
                Main.setButton();
            }
            break ;
        case RESULT_FLOORPICKER:
            if (resultCode == RESULT_OK) {
                // Each part picker follows the same order: the part gets a fresh id and the chosen
                // type, is added, is selected by that id, and then the matching placement mode is
                // set.
                FloorEx floor = new FloorEx(Main.getNewId()) ;
                floor.type = data.getIntExtra("type", 1) ;

                Main.addParts(floor) ;
                Main.selectParts(floor.id) ;
                Main.setMode(Main.MODE_ADD_FLOOR);
            }
            break ;
        case RESULT_DOORPICKER:
            if (resultCode == RESULT_OK) {
                DoorEx door = new DoorEx(Main.getNewId()) ;
                door.type = data.getIntExtra("type", 5) ;
                Main.addParts(door) ;
                Main.selectParts(door.id) ;
                Main.setMode(Main.MODE_ADD_DOOR);
            }
            break ;
        case RESULT_WINDOWPICKER:
            if (resultCode == RESULT_OK) {
                WindowEx window = new WindowEx(Main.getNewId()) ;
                window.type = data.getIntExtra("type", 4) ;
                Main.addParts(window) ;
                Main.selectParts(window.id) ;
                Main.setMode(Main.MODE_ADD_WINDOW);
            }
            break ;
        case RESULT_EQUIPPICKER:
            if (resultCode == RESULT_OK) {
                EquipmentEx equipment = new EquipmentEx(Main.getNewId()) ;
                equipment.type = data.getIntExtra("type", 1) ;
                Main.addParts(equipment) ;
                Main.selectParts(equipment.id) ;
                Main.setMode(Main.MODE_ADD_EQUIPMENT);
            }
            break ;
        case RESULT_FURNITUREPICKER:
            if (resultCode == RESULT_OK) {
                FurnitureEx furniture = new FurnitureEx(Main.getNewId()) ;
                furniture.type = data.getIntExtra("type", 1) ;
                Main.addParts(furniture) ;
                Main.selectParts(furniture.id) ;
                Main.setMode(Main.MODE_ADD_FURNITURE);
            }
            break ;

        case RESULT_SETTING_BACKGROUND :
            if (resultCode == RESULT_OK) {
                switch (data.getIntExtra("type", 1)){
                case Main.MENU_BACKIMAGE_SET :

                    // Uses the plain content picker before API 19, the document picker up to API
                    // 28, and the photo picker from API 29, where getBitmapToMediaStore's
                    // MediaStore calls are available.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        // 以下、Android 4.3(API 18) 以前での処理
                        Intent pickIntent = new Intent(Intent.ACTION_PICK);
                        // setAction replaces the ACTION_PICK given to the constructor, so the
                        // intent sent is ACTION_GET_CONTENT.
                        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, RESULT_PHOTO_PICK);

                    }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                        // Android 4.4(API 19) から Android 9.0(API 28) まで 処理
                        Intent pickIntent =
                                new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, RESULT_PHOTO_OPEN);

                    }else{
                        // Launch the photo picker and let the user choose only images.
                        pickMedia.launch(new PickVisualMediaRequest.Builder()
                                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                .build());

                    }

                    break ;
                case Main.MENU_BACKIMAGE_EDIT :
                    Main.setMode(Main.MODE_EDIT_BACKGROUND) ;
                    Main.selectBackGround() ;
                    break ;
                }
            }
            break ;
            // These routes return the chosen uri in data.getData() and pass it to setBackImage
            // directly, without the MediaStore copy that the photo picker route makes.
            case RESULT_BACKGROUND_SET:
            case RESULT_PHOTO_PICK:
            case RESULT_PHOTO_OPEN:
                if (resultCode == RESULT_OK) {
                    setBackImage(data.getData());
                    }
                    break ;
      }
    }

    /**
     * Decodes the image, inserts a pending JPEG entry into the primary external image collection,
     * writes the bitmap there at quality 100 and then clears IS_PENDING. It returns null if the
     * decode fails, the insert fails or the write throws; the failed entry is deleted in the last
     * case. Errors while opening or reading the source are rethrown as RuntimeException rather
     * than returned as null.
     */
    private Uri getBitmapToMediaStore(Uri originalUri, String fileName){
        ContentResolver resolver = getContentResolver();
  
        Bitmap bitmap = null;
        try (
            // originalUri から InputStream を生成
            InputStream inputStream = resolver.openInputStream(originalUri);
        ) {
            // InputStream から Bitmap をデコード（生成）
            bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) return null;
        } catch (FileNotFoundException e) {
            // originalUri Uriから取得したファイルが存在しない場合は例外を発生
            throw new RuntimeException(e);
        } catch (IOException e) {
            // 上記以外の例外は実行時例外をラップして再スロー
            throw new RuntimeException(e);
        }
  
        // MediaStore に画像ファイルの情報を挿入するための ContentValues
        ContentValues contentValues = new ContentValues();
        // どのファイル名を登録するかを設定
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // 画像ファイルの形式を設定、今回は JPEG で設定
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // 画像ファイルの登録状態を設定、1 は登録中を示す
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
  
        // imageCollection に Insert するための Uri を取得
        Uri imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
  
        // 実際に Insert を実行して、登録先を示す Uri を取得
        // ここで NULL が返ってきた場合などに対して適切に対応する
        Uri newInsertedUri = getContentResolver().insert(imageCollection, contentValues);
        // A null uri means the resolver created no entry, so there is nowhere to write the bitmap.
        if(newInsertedUri != null) {
          // Uri から OutputStream を生成して保存
          try (
              // OutputStream を開いて Insert した Uri に対して Bitmap を書き込む
              OutputStream outputStream = getContentResolver().openOutputStream(newInsertedUri);
          ) {
              if(outputStream != null) {
                  // 品質 100 で JPEG として書き込む
                  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
              }
          } catch (IOException e) {
              Log.e("MediaStoreHelper", "画像の保存中にエラーが発生しました", e);
              // 画像の保存に失敗しているので、先ほど Insert した MediaStore へのゴミを削除しておく
              getContentResolver().delete(newInsertedUri, null, null);
              return null;
          }
  
          // The values are cleared so that the update changes only IS_PENDING and leaves the name
          // and type as they are.
          contentValues.clear();
          // 画像ファイルの登録状態を変更(未登録でも内部的には Insert はされている)
          contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
          // Uri を指定して Update を実行する
          getContentResolver().update(newInsertedUri, contentValues, null, null);
        } else {
            Log.e("MediaStoreHelper", "保存用のURIの取得に失敗しました");
            return null;
        }
        return newInsertedUri ;
    }
    /**
     * Makes a background part from the uri, scaling its long side to 70% of the area while keeping
     * its aspect ratio, and centres it. Example: area 1000x800 cm, image 400x200: width 700,
     * height 700*200/400 = 350, left (1000-700)/2 = 150, top (800-350)/2 = 225, right 850, bottom
     * 575. All of this uses integer arithmetic.
     */
    private void setBackImage(Uri uri){

        BackGroundEx background = new BackGroundEx(Main.getNewId()) ;
        if(background.setImage(this, uri)){
            // The old background is removed only after setImage succeeds, so an image that fails
            // to load keeps the previous one.
            Main.removeBackGround() ;
            int width, height ;

            //画像の長辺を領域サイズの70%に設定
            if(background.image.res.width() > background.image.res.height()){
                width = (int)(Main.madori.area.size_cm.width() * 0.7);
                height = width * background.image.res.height() / background.image.res.width() ;
            }else{
                height = (int)(Main.madori.area.size_cm.height() * 0.7);
                width = height * background.image.res.width() / background.image.res.height() ;
            }

            //領域の中央に配置する
            int left  = (Main.madori.area.size_cm.width()  - width)  / 2 ;
            int top   = (Main.madori.area.size_cm.height() - height) / 2 ;
            int right = left + width ;
            int bottom = top + height ;
            // Five plots, with the first corner repeated at the end, form a closed outline of the
            // four corners.
            background.plots.add(new Plot(left, top)) ;
            background.plots.add(new Plot(right, top)) ;
            background.plots.add(new Plot(right, bottom)) ;
            background.plots.add(new Plot(left, bottom)) ;
            background.plots.add(new Plot(left, top)) ;

            Main.addParts(background) ;
            Main.setMode(Main.MODE_EDIT_BACKGROUND);
            Main.selectParts(background.id) ;
            // After the part is added, the area's scale is reset with TYPE_FIT.
            Main.madori.area.setScale(BaseArea.TYPE_FIT);
        }
    }
}
