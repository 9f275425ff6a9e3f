package com.obtetro.sandboxdemo.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.sandboxdemo.MainActivity;
import com.obtetro.sandboxdemo.adapter.ColorBlockAdapter;
import com.obtetro.sandboxdemo.bean.ColorBean;
import com.obtetro.sandboxdemo.bean.ColorBlockBean;
import com.obtetro.sandboxdemo.bean.StarColoringInfoBean;
import com.obtetro.sandboxdemo.config.StoragePaths;
import com.obtetro.sandboxdemo.databaseAPI.dao.GreenDaoUtils;
import com.obtetro.sandboxdemo.listener.DrawListener;
import com.obtetro.sandboxdemo.listener.TouchListener;
import com.obtetro.sandboxdemo.util.AppUtils;
import com.obtetro.sandboxdemo.util.BitmapUtils;
import com.obtetro.sandboxdemo.util.ExternalDirectories;
import com.obtetro.sandboxdemo.util.PixelBoard;
import com.obtetro.sandboxdemo.view.BackgroundSurfaceView;
import com.obtetro.sandboxdemo.view.NumView;
import com.obtetro.sandboxdemo.view.PixelView;
import com.obtetro.sandboxdemo.view.ZoomController;
import com.obtetro.starcoloring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The colouring screen for the work named by the file_name extra. A palette number is chosen in
 * the swatch list; a tap (or a long press and drag) on a cell of that number fills it with its
 * colour. Save stores the picture and the progress through PixelView and returns to the screen
 * that opened the editor (is_theme: ThemeActivity, start_user: FavoriteActivity, else
 * MainActivity).
 */
public class EditActivity extends AppCompatActivity implements DrawListener, TouchListener, View.OnClickListener {

    // Zoom of a double tap, and the most a pinch may keep.
    private static final float MAX_ZOOM = 4f;

    private String fileName;
    private PixelBoard board;
    private PixelView pixelView;
    private NumView numView;
    private BackgroundSurfaceView backgroundView;
    private ZoomController zoomController;
    private ColorBlockAdapter colorAdapter;
    private final Matrix matrix = new Matrix();
    private View saveButton;
    private View loadingView;
    private boolean vibration;
    // The setting's double-tap effect: 1 zooms, 2 zooms and fills, anything else does nothing.
    private int doubleTapMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        fileName = getIntent().getStringExtra("file_name");
        StarColoringInfoBean info = GreenDaoUtils.queryStarColoringInfoBean();
        vibration = info.getIsOpenVibration();
        doubleTapMode = info.getAndroid_doubletap();

        pixelView = findViewById(R.id.edit_pixel_view);
        numView = findViewById(R.id.edit_num_view);
        backgroundView = findViewById(R.id.edit_background_view);
        saveButton = findViewById(R.id.edit_save_tv);
        loadingView = findViewById(R.id.edit_loading);
        saveButton.setOnClickListener(this);
        findViewById(R.id.edit_back_tv).setOnClickListener(this);
        findViewById(R.id.edit_video_tv).setOnClickListener(this);
        findViewById(R.id.edit_picture_tv).setOnClickListener(this);

        // Colours are numbered as ThemeActivity numbers them, from the same picture PixelBoard loads.
        SparseIntArray counts = BitmapUtils.countColors(PixelBoard.decodeWork(fileName, this));
        ArrayList<ColorBlockBean> colorBlocks = new ArrayList<>();
        for (int i = 0; i < counts.size(); i++) {
            colorBlocks.add(new ColorBlockBean(counts.keyAt(i), counts.valueAt(i)));
        }
        Collections.sort(colorBlocks);
        SparseIntArray colorNumbers = new SparseIntArray();
        for (int i = 0; i < colorBlocks.size(); i++) {
            colorBlocks.get(i).setIndex(i + 1);
            colorNumbers.put(colorBlocks.get(i).getKey(), i + 1);
        }
        board = new PixelBoard();
        board.setColorCounts(colorNumbers);
        board.load(fileName, this);

        pixelView.setColumns(board.getWidth());
        pixelView.setRows(board.getHeight());
        pixelView.setColorBeanMap(board.getCellsByIndex());
        pixelView.setColorBeanList(board.getCells());
        pixelView.setClickSquareList(board.getClickedIndexes());
        pixelView.setColorMapSparseIntArray(colorNumbers);
        pixelView.setBitmapFileName(fileName);
        pixelView.setGif(GreenDaoUtils.isGif(fileName));
        pixelView.setFinish(GreenDaoUtils.isGifFinish(fileName));
        pixelView.setGifFileName(fileName.replace(".png", ""));
        pixelView.setDrawGrayBackground(info.getIsDrawBackground());
        pixelView.setMinScale(1);
        pixelView.setDrawMatrix(matrix);
        pixelView.initCanvas();
        pixelView.drawAll();
        numView.setGrid(matrix, board.getCellSize(), board.getWidth());

        // The board is a screen-wide square; initCanvas placed it with the matrix's translation.
        float[] values = new float[9];
        matrix.getValues(values);
        zoomController = new ZoomController(matrix, this, AppUtils.getScreenWidth(), AppUtils.getScreenWidth(),
                MAX_ZOOM, 0, values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], this, MAX_ZOOM);
        pixelView.setOnTouchListener((v, event) -> zoomController.onTouchEvent(event));

        colorAdapter = new ColorBlockAdapter(colorBlocks);
        colorAdapter.setColorClickListener(this);
        RecyclerView colorList = findViewById(R.id.edit_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_save_tv:
                pixelView.saveFinishedWork();
                goBack();
                break;
            case R.id.edit_back_tv:
                goBack();
                break;
            case R.id.edit_video_tv:
                loadingView.setVisibility(View.VISIBLE);
                ExternalDirectories.createAppDir();
                pixelView.startAnimation();
                break;
            case R.id.edit_picture_tv:
                if (AppUtils.saveBitmapToGallery(this, pixelView.getAlbumBitmap())) {
                    Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        Intent intent;
        if (getIntent().getBooleanExtra("is_theme", false)) {
            intent = new Intent(this, ThemeActivity.class);
            intent.putExtra("theme_id", getIntent().getIntExtra("theme_id", 0));
        } else if (getIntent().getBooleanExtra("start_user", false)) {
            intent = new Intent(this, FavoriteActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pixelView.releaseBitmaps();
    }

    /**
     * Fills the cell under the screen point if it carries the chosen number and is not filled yet.
     */
    private void fill(float x, float y) {
        float[] point = ZoomController.MatrixUtils.invertMapPoints(new float[]{x, y}, matrix);
        int column = (int) (point[0] / board.getCellSize());
        int row = (int) (point[1] / board.getCellSize());
        if (point[0] < 0 || point[1] < 0 || column >= board.getWidth() || row >= board.getHeight()) {
            return;
        }
        ColorBean cell = board.getCellsByIndex().get(column + row * board.getWidth());
        if (cell.getColorNum() != pixelView.getClickNum() || cell.getDrawColor() == cell.getOriginalColor()) {
            return;
        }
        cell.setDrawColor(cell.getOriginalColor());
        pixelView.refreshSquare(cell.getIndex());
        numView.burst(cell.getIndex(), cell.getOriginalColor());
        if (vibration) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
        }
        enableSaveButton();
        for (ColorBean other : board.getCells()) {
            if (other.getColorNum() != 0 && other.getDrawColor() != other.getOriginalColor()) {
                return;
            }
        }
        // Every numbered cell is filled: the work is finished, and the replay (or the GIF) plays.
        pixelView.setFinish(true);
        backgroundView.setGif(GreenDaoUtils.isGif(fileName));
        backgroundView.setFinish(true);
        backgroundView.setGifFileName(fileName.replace(".png", ""));
        backgroundView.setWidth(board.getWidth());
        backgroundView.setSquareSize((int) board.getCellSize());
        backgroundView.setClickSquareList(board.getClickedIndexes());
        backgroundView.setColorBeanMap(board.getCellsByIndex());
        backgroundView.setColorBeanList(board.getCells());
        backgroundView.setVisibility(View.VISIBLE);
    }

    // Called by PixelBoard for each restored cell and here for each new one.
    public void enableSaveButton() {
        saveButton.setEnabled(true);
    }

    // PixelView stores both keys with the work itself; the editor keeps nothing more.
    public void saveWorkInfo(String workId, String owner) {
    }

    // Called on the encoder's thread once <external storage>/Bixel/<file_name>.mp4 is written.
    public void onVideoSaved() {
        final String path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StoragePaths.rootPath, fileName + ".mp4").getAbsolutePath();
        runOnUiThread(() -> AppUtils.shareVideo(this, getString(R.string.tell_friend_text), getString(R.string.tell_friend_text), path));
    }

    // Called on the encoder's thread when the video ends, written or not.
    public void hideLoading() {
        runOnUiThread(() -> loadingView.setVisibility(View.GONE));
    }

    @Override
    public void onReset() {
        pixelView.invalidate();
        numView.invalidate();
    }

    // A double tap at (x, y).
    @Override
    public void onScale(float x, float y) {
        if (doubleTapMode > 0) {
            zoomController.animateZoomAt(x, y);
        }
        if (doubleTapMode == 2) {
            fill(x, y);
        }
    }

    // A long press starts at (x, y).
    @Override
    public void onPress(int x, int y) {
        fill(x, y);
    }

    // A tap, or the finger moving during a long press, at (x, y).
    @Override
    public void onStateChange(boolean longPressed, int x, int y) {
        fill(x, y);
    }

    // A long press ends; its cells are already filled.
    @Override
    public void onRelease(int x, int y) {
    }

    @Override
    public void onMove(int dx, int dy) {
    }

    // A swatch tapped: its number becomes the one to fill, and its cells are shaded.
    @Override
    public void onMove(int number, int color, int sameNumber) {
        pixelView.setClickNum(number);
        pixelView.setNewColor(color);
        pixelView.invalidate();
        colorAdapter.setSelectedIndex(number);
        colorAdapter.notifyDataSetChanged();
    }

    // A swatch double-tapped; its first tap already chose it.
    @Override
    public void onDrop(int number, int color, int sameNumber) {
    }
}
