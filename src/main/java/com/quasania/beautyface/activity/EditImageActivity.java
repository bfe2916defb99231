/*
 * Runs a photo editing screen: it loads an image from a URI passed in the starting intent, shows
 * it in a PhotoEditorView driven by a PhotoEditor, and swaps the bottom panels (stickers, sticker
 * list, text, filter, paint, confirm) as tools and items are picked. A sticker image or a text
 * added to the photo is held as a pending view while the confirm panel shows. Confirming commits
 * the editor's UndoRedoState; cancelling deletes the view and rolls the state back. The undo and
 * redo buttons are recomputed from that state after each change. Saving renders the edited bitmap
 * at the measured image and view sizes, writes it through FileSaver, and then opens or shares the
 * file, after an interstitial ad when one is available.
 */
package com.quasania.beautyface.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quasania.beautyface.R;
import com.quasania.beautyface.photoeditor.views.PhotoEditorView;

import h2.LoadCallback;
import h2.LoadError;

import k5.ColorAdapter;
import k5.FilterAdapter;
import k5.StickerAdapter;
import k5.StickerListAdapter;
import k5.TextAdapter;
import k5.ToolsAdapter;

import l5.ToolType;

import m5.OnBitmapListener;
import m5.OnColorSelectListener;
import m5.OnEditModeListener;
import m5.OnStickerSelectListener;
import m5.OnTextDialogListener;
import m5.OnToolSelectListener;

import n5.Sticker;

import o5.PhotoEditor;

import p5.PhotoEditorBuilder;

import q5.OnPhotoEditorListener;
import q5.OnSaveBitmapListener;

import r5.EditMode;
import r5.SaveSettings;
import r5.ViewType;

import t5.EditableView;

import v5.FilterPanelState;
import v5.PaintPanelState;
import v5.PanelType;
import v5.PanelVisibility;
import v5.PanelVisibilityConfirm;
import v5.StickerListPanelState;
import v5.StickerPanelState;
import v5.TextPanelState;

import w5.FileSaver;
import w5.UndoRedoState;
import w5.ViewUtils;

/**
 * This one instance receives editor events, clicks, sticker picks, text dialog requests, tool and
 * edit-mode changes, added bitmaps and seek bar changes, so all of these callbacks share the
 * fields below.
 */
public class EditImageActivity extends BaseActivity implements OnPhotoEditorListener,
        View.OnClickListener, OnStickerSelectListener,
        OnTextDialogListener, OnToolSelectListener,
        OnEditModeListener, OnBitmapListener,
        SeekBar.OnSeekBarChangeListener {

    private static final String TAG = EditImageActivity.class.getSimpleName();

    /**
     * Created near the end of initViews; every method that touches it assumes initViews has
     * already run.
     */
    private PhotoEditor photoEditor;

    private LinearLayout photoEditorLayout;
    private PhotoEditorView photoEditorView;
    private RecyclerView toolsRecyclerView;
    private RecyclerView stickerRecyclerView;
    private RecyclerView filterRecyclerView;
    private RecyclerView stickerListRecyclerView;
    private RecyclerView textRecyclerView;
    private ConstraintLayout rootView;
    private ConstraintLayout paintView;
    private ConstraintLayout confirmView;
    private ConstraintLayout saveDialog;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView undoDisabledButton;
    private ImageView redoDisabledButton;
    private ImageView saveButton;
    private ImageView homeButton;
    private ImageView backButton;
    private ImageView shareButton;

    /**
     * Each panel passes its own ConstraintSet to ViewUtils.animateVisibility, so the sticker,
     * sticker list, text, filter and paint animations never share a set; filter and paint both use
     * panelConstraintSet.
     */
    @NonNull
    private final ConstraintSet stickerPanelConstraintSet = new ConstraintSet();

    @NonNull
    private final ConstraintSet stickerListConstraintSet = new ConstraintSet();

    @NonNull
    private final ConstraintSet panelConstraintSet = new ConstraintSet();

    @NonNull
    private final ConstraintSet textConstraintSet = new ConstraintSet();

    @NonNull
    private final ToolsAdapter toolsAdapter = new ToolsAdapter(this);

    /**
     * Not final because saveImageNow swaps in a new adapter after each rendered save.
     */
    @NonNull
    private FilterAdapter filterAdapter = new FilterAdapter(this);

    @NonNull
    private final StickerAdapter stickerAdapter = new StickerAdapter(this);

    @NonNull
    private final TextAdapter textAdapter = new TextAdapter(this);

    /**
     * switchPanel sets this pair; resetPanels reads it to keep the text or sticker list row
     * visible when the move is from that panel to the confirm panel.
     */
    @Nullable
    private PanelType currentPanel;

    @Nullable
    private PanelType previousPanel;

    /**
     * Image view added by onAddBitmap that waits for confirm or cancel; null when no image edit is
     * open.
     */
    private View pendingView;

    /**
     * Text view added from the text dialog that waits for confirm or cancel; null when no text
     * edit is open.
     */
    private View pendingTextView;

    /**
     * Size of the bitmap after fitBitmapToView scales it into the layout. A value of 0 means the
     * image has not been fitted yet, and loadImage resets it to 0 for each new image.
     */
    private int imageWidth;

    private int imageHeight;

    /**
     * Size of photoEditorLayout when the image was fitted. It is passed with the image size to
     * updateImageBounds, setEditMode and saveAsBitmap.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * Last tool picked; onToolSelected uses it to finish a brush stroke before leaving the brush.
     */
    private ToolType currentTool;

    private ConstraintLayout saveDialogSimplified;

    /**
     * Each action has an enabled and a disabled image, and exactly one of each pair is visible.
     * While the confirm panel shows, both actions show as disabled even when the history allows
     * them, so undo and redo can't run in the middle of a pending edit.
     */
    private void updateUndoRedoButtons() {
        UndoRedoState undoRedoState = photoEditor.getUndoRedoState();
        boolean canRedo = undoRedoState.canRedo();
        boolean canUndo = undoRedoState.canUndo();

        if (canRedo && confirmView.getVisibility() == View.GONE) {
            redoButton.setVisibility(View.VISIBLE);
            redoDisabledButton.setVisibility(View.GONE);
        } else {
            redoButton.setVisibility(View.GONE);
            redoDisabledButton.setVisibility(View.VISIBLE);
        }

        if (canUndo && confirmView.getVisibility() == View.GONE) {
            undoButton.setVisibility(View.VISIBLE);
            undoDisabledButton.setVisibility(View.GONE);
        } else {
            undoButton.setVisibility(View.GONE);
            undoDisabledButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirm path. It returns to the panel the pending item came from, takes that view out of
     * edit mode, and commits the history. If both an image and a text were pending, the text panel
     * is shown last and only the text view leaves edit mode.
     */
    private void applyEdit() {
        View inEditView = null;

        if (pendingView != null) {
            setStickerVisible(true);

            inEditView = pendingView;
        }

        if (pendingTextView != null) {
            setTextVisible(true);

            inEditView = pendingTextView;
        }

        // The views returned by addImage and addText are treated as EditableView here.
        if (inEditView != null) {
            ((EditableView) inEditView).setInEdit(false);
        }

        // Showing the sticker or text panel above has already hidden the confirm view through
        // switchPanel and resetPanels, so this refresh re-enables the buttons the history allows.
        photoEditor.getUndoRedoState().commit();
        updateUndoRedoButtons();
        pendingView = null;
        pendingTextView = null;

        // The overlays changed, so the image bounds are recomputed from the stored fitted sizes.
        photoEditorView.updateImageBounds(imageWidth, imageHeight, viewWidth, viewHeight);
    }

    /**
     * Cancel path. The pending view removes itself through its operation listener, and the history
     * rolls back to the last commit. With nothing pending, only the buttons are refreshed.
     */
    private void cancelEdit() {
        View inEditView = null;

        if (pendingView != null) {
            confirmView.setVisibility(View.GONE);
            setStickerVisible(true);

            inEditView = pendingView;
        }

        if (pendingTextView != null) {
            setTextVisible(true);

            inEditView = pendingTextView;
        }

        if (inEditView != null) {
            ((EditableView) inEditView).getOperationListener().onDelete();
            photoEditor.getUndoRedoState().rollback();
        }

        updateUndoRedoButtons();

        pendingView = null;
        pendingTextView = null;
    }

    /**
     * Hides every panel so the caller can show just one. There are two exceptions: going from the
     * text panel, or from the sticker list, to the confirm panel keeps that row on screen while
     * the user confirms. The sticker selection is always cleared; the text selection is cleared
     * only when its panel hides.
     */
    private void resetPanels() {
        setStickerVisible(false);
        setFilterVisible(false);
        setPaintVisible(false);

        if (previousPanel != PanelType.TextPanel || currentPanel != PanelType.ConfirmPanel) {
            setTextVisible(false);
            textAdapter.clearSelection(true);
        }

        setConfirmVisible(false);

        if (previousPanel != PanelType.StickerListPanel || currentPanel != PanelType.ConfirmPanel) {
            setStickerListVisible(null,false);
        }
        stickerAdapter.clearSelection(true);

        // The confirm view's visibility may have just changed, and it decides whether undo and
        // redo are enabled.
        updateUndoRedoButtons();
    }

    private ConstraintLayout loadDialog;
    private ImageView loadDialogImage;

    /**
     * Assumes the load image's drawable is an AnimationDrawable; stopping the animation before
     * hiding keeps it from running unseen.
     */
    private void hideLoadDialog() {
        AnimationDrawable animationDrawable = (AnimationDrawable) loadDialogImage.getDrawable();
        animationDrawable.stop();

        loadDialog.setVisibility(View.GONE);
    }

    private ConstraintLayout addTextDialog;
    private EditText addTextEditText;
    private RecyclerView addTextColorRecyclerView;
    private InputMethodManager inputMethodManager;
    private int textColor;

    /**
     * Binds the add-text overlay and its buttons. It reads rootView, so initViews must find
     * rootView before calling this method.
     */
    private void initAddTextDialog() {
        addTextDialog = findViewById(R.id.addTextDialog);
        addTextEditText = findViewById(R.id.add_text_edit_text);
        addTextColorRecyclerView = findViewById(R.id.add_text_color_picker_recycler_view);

        ImageView addTextCancelBtn = findViewById(R.id.addTextCancelBtn);
        ImageView addTextConfirmBtn = findViewById(R.id.addTextConfirmBtn);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        addTextCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addTextDialog.setVisibility(View.GONE);

                // Text is placed only on confirm, so cancelling leaves the photo and its history.
                setTextVisible(true);
            }
        });

        addTextConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addTextDialog.setVisibility(View.GONE);

                // An empty entry adds nothing; the dialog is simply closed.
                String text = addTextEditText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // Entering text again while a text is still unconfirmed first undoes the
                    // earlier pending text, so only one unconfirmed text exists at a time.
                    if (pendingTextView != null && confirmView.getVisibility() == View.VISIBLE) {
                        photoEditor.undo(true);
                    }

                    // The confirm panel is shown before the text is added. Because the previous
                    // panel is the text panel, resetPanels keeps the text row visible, and the
                    // refresh shows undo and redo as disabled.
                    setConfirmVisible(true);
                    updateUndoRedoButtons();

                    pendingTextView = photoEditor.addText(text, textColor);
                }
            }
        });

        final Window window = getWindow();
        // getWindowVisibleDisplayFrame leaves out the area under the soft keyboard, so the dialog
        // height follows the visible part of the window as the keyboard opens and closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                window.getDecorView().getWindowVisibleDisplayFrame(r);

                // New layout params ask for another layout pass, so they are set only when the
                // height changes; otherwise the layout would never settle.
                if (addTextDialog.getLayoutParams().height != r.height()) {
                    addTextDialog.setLayoutParams(new
                            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, r.height()));
                }
            }
        });
    }

    /**
     * Reads the image URI from the "StartActivity.Extra.ImageUri" extra. A missing extra makes
     * Uri.parse throw, which is handled by the catch below.
     */
    private void loadImage() {
        try {
            Uri imagePath = Uri.parse(getIntent().getStringExtra("StartActivity.Extra.ImageUri"));
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Glide decodes the image scaled to fit within the screen size. The result arrives
            // asynchronously in onResourceReady.
            Glide.with(this).asBitmap().load(imagePath)
                    .override(size.x, size.y).fitCenter()
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Overlays from any earlier image are cleared before the new bitmap
                            // becomes the source.
                            photoEditor.clearAllViews();
                            photoEditorView.getSource().setImageBitmap(resource);
                            // Zeroing marks the image as unfitted, so the layout listener runs
                            // fitBitmapToView. Once the fitted size is stored, later layout
                            // changes leave it alone.
                            imageWidth = 0;
                            imageHeight = 0;
                            photoEditorLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    if (imageWidth == 0 && imageHeight == 0) {
                                        fitBitmapToView(resource);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while the request is built end up here; the image itself
            // arrives through the target callbacks.
            e.printStackTrace();
            hideLoadDialog();

            if(e.getMessage()!=null){
                showMessage(e.getMessage());
            }
        }
    }

    /**
     * Binds the views and wires their listeners. The PhotoEditor is built before the sticker panel
     * is shown at the end, because showing a panel runs resetPanels, which reads the editor's
     * undo/redo state.
     */
    private void initViews() {
        photoEditorLayout = findViewById(R.id.photoEditorLayout);
        photoEditorView = findViewById(R.id.photoEditorView);
        toolsRecyclerView = findViewById(R.id.rvConstraintTools);
        stickerRecyclerView = findViewById(R.id.rvStickerView);
        filterRecyclerView = findViewById(R.id.rvFilterView);
        textRecyclerView = findViewById(R.id.rvTextView);
        stickerListRecyclerView = findViewById(R.id.rvStickerListView);
        rootView = findViewById(R.id.rootView);
        paintView = findViewById(R.id.paintView);
        confirmView = findViewById(R.id.confirmView);
        saveDialog = findViewById(R.id.saveDialog);
        findViewById(R.id.save_dialog_dismiss).setOnClickListener(this);
        findViewById(R.id.save_dialog_close).setOnClickListener(this);
        findViewById(R.id.save_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.save_dialog_apply).setOnClickListener(this);

        saveDialogSimplified = findViewById(R.id.saveDialogSimplified);
        findViewById(R.id.save_dialog_simplified_dismiss).setOnClickListener(this);
        findViewById(R.id.save_dialog_simplified_cancel).setOnClickListener(this);
        findViewById(R.id.save_dialog_simplified_apply).setOnClickListener(this);

        undoDisabledButton = findViewById(R.id.imgBtnUndoDisabled);
        undoButton = findViewById(R.id.imgBtnUndo);
        undoButton.setOnClickListener(this);

        redoDisabledButton = findViewById(R.id.imgBtnRedoDisabled);
        redoButton = findViewById(R.id.imgBtnRedo);
        redoButton.setOnClickListener(this);

        saveButton = findViewById(R.id.imgBtnSave);
        saveButton.setOnClickListener(this);

        homeButton = findViewById(R.id.imgBtnHome);
        homeButton.setOnClickListener(this);

        backButton = findViewById(R.id.imgBtnBack);
        backButton.setOnClickListener(this);

        shareButton = findViewById(R.id.imgBtnShare);
        shareButton.setOnClickListener(this);

        // Both active buttons start hidden; the first updateUndoRedoButtons call then sets both
        // pairs from the editor state.
        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);

        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.cancelBtn).setOnClickListener(this);

        RecyclerView paintColorsRecyclerView = findViewById(R.id.rvColors);
        SeekBar opacitySeekBar = findViewById(R.id.sbOpacity);
        SeekBar sizeSeekBar = findViewById(R.id.sbSize);
        // A fully opaque RGB(110, 100, 89) tint is applied to the size seek bar's track and thumb.
        int color = Color.argb(0xFF, 110, 100, 89);
        sizeSeekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        sizeSeekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        opacitySeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        LinearLayoutManager paintColorLayoutManager = new LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false);

        paintColorsRecyclerView.setLayoutManager(paintColorLayoutManager);
        paintColorsRecyclerView.setHasFixedSize(true);

        ColorAdapter colorAdapter = new ColorAdapter(this, R.color.whiteBackground);
        colorAdapter.setOnColorSelectListener(new OnColorSelectListener() {

            @Override
            public void onColorSelected(int colorCode) {
                photoEditor.setBrushColor(colorCode);
            }
        });
        paintColorsRecyclerView.setAdapter(colorAdapter);

        initAddTextDialog();

        LinearLayoutManager toolsLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        toolsRecyclerView.setLayoutManager(toolsLayoutManager);
        toolsRecyclerView.setAdapter(toolsAdapter);

        LinearLayoutManager stickersLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        stickerRecyclerView.setLayoutManager(stickersLayoutManager);
        stickerRecyclerView.setAdapter(stickerAdapter);

        LinearLayoutManager filtersLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        filterRecyclerView.setLayoutManager(filtersLayoutManager);
        filterRecyclerView.setAdapter(filterAdapter);

        LinearLayoutManager textLayoutManger = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        textRecyclerView.setLayoutManager(textLayoutManger);
        textRecyclerView.setAdapter(textAdapter);

        LinearLayoutManager stickerListLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        stickerListRecyclerView.setLayoutManager(stickerListLayoutManager);

        // Editor events come back to this activity through the OnPhotoEditorListener methods
        // below.
        photoEditor = new PhotoEditorBuilder(this, photoEditorView).withDefaultOptions().build();
        photoEditor.setOnPhotoEditorListener(this);

        setStickerVisible(true);
    }

    /**
     * When the base activity holds both an ad loader and an interstitial, the ad is shown first
     * and the save waits for it; otherwise the save starts right away.
     */
    private void saveImage(boolean isShare) {
        if (adLoader != null && interstitialAd != null) {
            showInterstitialThenSave(isShare);
        } else {
            saveImageNow(isShare);
        }
    }

    /**
     * The save runs once, either when the ad is dismissed or when it fails. Clearing
     * interstitialAd afterwards makes the next save skip the ad.
     */
    private void showInterstitialThenSave(boolean isShare) {
        interstitialAd.setLoadCallback(new LoadCallback() {
            @Override
            public void onClicked() {/* no-op */}

            @Override
            public void onDismissed() {
                saveImageNow(isShare);

                interstitialAd = null;
            }

            @Override
            public void onFailed(LoadError loadError) {
                saveImageNow(isShare);

                interstitialAd = null;
            }

            @Override
            public void onImpression() {/* no-op */}

            @Override
            public void onShown() {/* no-op */}
        });

        interstitialAd.show(this);
    }

    private void saveImageNow(final boolean isShare) {
        // Request code 523 ties this check to onPermissionResult, which retries as a plain save
        // when the permission is granted.
        if (hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},523)) {
            showLoadDialog();

            // In the paint panel the open brush stroke is finished first, so it is part of the
            // rendered bitmap. The brush is turned back on after the render.
            if (currentPanel == PanelType.PaintPanel) {
                photoEditor.finishBrushDrawing();
                photoEditorView.updateImageBounds(imageWidth, imageHeight, viewWidth, viewHeight);
            }

            try {
                SaveSettings saveSettings = new SaveSettings();

                // Renders at the sizes stored by fitBitmapToView; the listener reports either a
                // bitmap or a failure.
                photoEditor.saveAsBitmap(imageWidth, imageHeight, viewWidth, viewHeight, saveSettings, new OnSaveBitmapListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        updateUndoRedoButtons();
                        hideLoadDialog();

                        // When the file is written, the rendered bitmap becomes the new source and
                        // the overlays are cleared, so further edits start from the flattened
                        // image. If writing failed, the uri is null and the overlays stay.
                        Uri uri = saveBitmapToUri(bitmap);
                        if(uri!=null){
                            photoEditor.clearAllViews();

                            photoEditorView.getSource().setImageBitmap(bitmap);

                            if (isShare) {
                                showMessage(getText(R.string.label_image_saved));
                                shareImage(uri);
                            } else {
                                showMessage(getText(R.string.label_image_saved));
                                try {
                                    // Offers the saved file to viewer apps through a chooser.
                                    // Failures such as having no matching app are only logged.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "image/*");
                                    Intent chooser = Intent.createChooser(intent, "Open created image");
                                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent});
                                    startActivity(chooser);
                                }catch(Exception e){
                                    e.printStackTrace();
                                    if(e.getMessage()!=null){
                                        Log.d("", e.getMessage());
                                    }
                                }
                            }
                        }

                        // Runs after every rendered save, even when writing the file failed.
                        filterAdapter = new FilterAdapter(EditImageActivity.this);
                        filterRecyclerView.setAdapter(filterAdapter);

                        photoEditor.setEditMode(EditMode.NONE, imageWidth, imageHeight, viewWidth, viewHeight);

                        // currentPanel is read when the callback fires, so a user who is still
                        // painting gets the brush back.
                        if (currentPanel == PanelType.PaintPanel) {
                            onToolSelected(ToolType.BRUSH);
                        }
                    }

                    @Override
                    public void onFailure() {
                        hideLoadDialog();
                        showMessage(getText(R.string.label_image_failed_to_save));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                hideLoadDialog();

                if(e.getMessage()!=null){
                    showMessage(e.getMessage());
                }
            }
        }
    }

    /**
     * The panel pair is recorded before resetPanels because resetPanels reads it. The button row's
     * visibility then comes from the given PanelVisibility.
     */
    private void switchPanel(PanelVisibility panelVisibility, PanelType panelType) {
        previousPanel = currentPanel;
        currentPanel = panelType;
        resetPanels();

        homeButton.setVisibility(panelVisibility.getHomeVisibility());
        backButton.setVisibility(panelVisibility.getBackVisibility());
        toolsRecyclerView.setVisibility(panelVisibility.getToolsVisibility());
        shareButton.setVisibility(panelVisibility.getShareVisibility());
        saveButton.setVisibility(panelVisibility.getSaveVisibility());
    }

    private void shareImage(@NonNull Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Sends the saved file as an "image/jpg" stream to whichever app the user picks.
        shareIntent.setType("image/jpg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(shareIntent,getString(R.string.label_share_image)));
    }

    /**
     * The panel switch happens only when the confirm view is not already visible. Switching again
     * would set previousPanel to ConfirmPanel, and resetPanels would then hide the text or sticker
     * list row. Hiding always applies. switchPanel hides confirm through resetPanels, and the line
     * below then shows it.
     */
    private void setConfirmVisible(boolean visible) {
        if (!visible || confirmView.getVisibility() != View.VISIBLE) {
            if (visible) {
                switchPanel(new PanelVisibilityConfirm(), PanelType.ConfirmPanel);
            }

            confirmView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The same pattern is used for every panel: showing goes through switchPanel, which hides the
     * others, and then animates this one in; hiding only animates it out.
     */
    private void setFilterVisible(boolean visible) {
        if (visible) {
            switchPanel(new FilterPanelState(), PanelType.FilterPanel);
        }

        ViewUtils.animateVisibility(panelConstraintSet, rootView, filterRecyclerView.getId(), visible);
    }

    private void showLoadDialog() {
        loadDialog.setVisibility(View.VISIBLE);

        AnimationDrawable animationDrawable = (AnimationDrawable) loadDialogImage.getDrawable();
        animationDrawable.start();

    }

    /**
     * Checks are made in this order: an open save dialog is closed; a pending edit is cancelled;
     * the sticker list goes back to the sticker panel. Otherwise the screen closes if the history
     * is clean, or asks to save if it is not.
     */
    @Override
    public void onBackPressed() {
        if (saveDialog.getVisibility() == View.VISIBLE) {
            saveDialog.setVisibility(View.GONE);
        } else {
            if (pendingView == null && pendingTextView == null) {
                if (currentPanel == PanelType.StickerListPanel) {
                    setStickerVisible(true);
                } else {
                    stickerAdapter.clearSelection(true);
                    textAdapter.clearSelection(true);

                    if (photoEditor.getUndoRedoState().isClean()) {
                        super.onBackPressed();
                    } else {
                        showSaveDialog();
                    }
                }
            } else {
                cancelEdit();
            }
        }
    }

    private void setPaintVisible(boolean visible) {
        if (visible) {
            switchPanel(new PaintPanelState(), PanelType.PaintPanel);
        }

        ViewUtils.animateVisibility(panelConstraintSet, rootView, paintView.getId(), visible);
    }

    private void showSaveDialog() {
        saveDialog.setVisibility(View.VISIBLE);
    }

    private void showSimplifiedSaveDialog() {
        saveDialogSimplified.setVisibility(View.VISIBLE);
    }

    /**
     * A new list adapter is built only when a sticker is given; resetPanels passes null, which
     * keeps the current adapter.
     */
    private void setStickerListVisible(@Nullable Sticker sticker, boolean visible) {
        if (visible) {
            switchPanel(new StickerListPanelState(), PanelType.StickerListPanel);
        }

        if (sticker != null) {
            StickerListAdapter adapter = new StickerListAdapter(this, this, sticker);
            stickerListRecyclerView.setAdapter(adapter);
        }

        ViewUtils.animateVisibility(stickerListConstraintSet, rootView, stickerListRecyclerView.getId(), visible);
    }

    private void setStickerVisible(boolean visible) {
        if (visible) {
            switchPanel(new StickerPanelState(), PanelType.StickerPanel);
        }

        ViewUtils.animateVisibility(stickerPanelConstraintSet, rootView, stickerRecyclerView.getId(), visible);
    }

    @Nullable
    private Uri saveBitmapToUri(@NonNull Bitmap bitmap) {
        try {
            return FileSaver.saveBitmap(this, bitmap);
        }catch(Exception e){
            if(e.getMessage()!=null){
                showMessage(e.getMessage());
            }
        }

        return null;
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        setStickerListVisible(sticker, true);
    }

    private void setTextVisible(boolean visible) {
        if (visible) {
            switchPanel(new TextPanelState(), PanelType.TextPanel);
        }

        ViewUtils.animateVisibility(textConstraintSet, rootView, textRecyclerView.getId(), visible);
    }

    /**
     * A second Glide pass scales the decoded bitmap into the layout's size with fitCenter, and
     * only the result's dimensions are kept. For example, a 1080x1920 bitmap in a 1080x1500 layout
     * scales by 1500/1920 to about 844x1500.
     */
    private void fitBitmapToView(Bitmap resource) {
        viewWidth = photoEditorLayout.getWidth();
        viewHeight = photoEditorLayout.getHeight();

        Glide.with(this).asBitmap().load(resource).override(viewWidth, viewHeight).fitCenter().into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageHeight = resource.getHeight();
                imageWidth = resource.getWidth();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls. The load dialog is shown
        // before setup, but it is hidden again at the end of onCreate, while the image is still
        // loading asynchronously.
        super.onCreate(savedInstanceState);

        prepareWindow();

        setContentView(R.layout.activity_edit_image);

        loadDialog = findViewById(R.id.loadDialog);
        loadDialogImage = findViewById(R.id.loadDialogImage);

        showLoadDialog();

        initBaseViews();

        initViews();
        loadImage();

        hideLoadDialog();
    }

    @Override
    public void onRemoveView(ViewType viewType) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "]");
        if (viewType == ViewType.BRUSH_DRAWING) {
            updateUndoRedoButtons();
        }
    }

    @Override
    public void onStartViewChange(ViewType viewType) {
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    @Override
    public void onPermissionResult(int requestCode, boolean granted) {
        if(granted) {
            if (requestCode == 523) {
                saveImage(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnHome:
            case R.id.imgBtnBack:
                onBackPressed();
                break;

            case R.id.imgBtnSave:
                showSimplifiedSaveDialog();
                break;

            // After undo or redo the buttons follow the new history, and the image bounds are
            // recomputed from the fitted sizes.
            case R.id.imgBtnUndo:
                photoEditor.undo(false);
                updateUndoRedoButtons();
                photoEditorView.updateImageBounds(imageWidth, imageHeight, viewWidth, viewHeight);
                break;

            case R.id.imgBtnRedo:
                photoEditor.redo();
                updateUndoRedoButtons();
                photoEditorView.updateImageBounds(imageWidth, imageHeight, viewWidth, viewHeight);
                break;

            case R.id.confirmBtn:
                applyEdit();
                break;

            case R.id.cancelBtn:
                cancelEdit();
                break;

            case R.id.imgBtnShare:
                saveImage(true);
                break;

            case R.id.save_dialog_dismiss:
            case R.id.save_dialog_close:
                saveDialog.setVisibility(View.GONE);
                break;

            // Discards the edits by closing the screen without saving.
            case R.id.save_dialog_cancel:
                saveDialog.setVisibility(View.GONE);

                finish();

                break;

            case R.id.save_dialog_apply:
                saveDialog.setVisibility(View.GONE);
                saveImage(false);
                break;

            case R.id.save_dialog_simplified_dismiss:
            case R.id.save_dialog_simplified_cancel:
                saveDialogSimplified.setVisibility(View.GONE);
                break;

            case R.id.save_dialog_simplified_apply:
                saveDialogSimplified.setVisibility(View.GONE);
                saveImage(false);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The raw progress is passed on unchanged; its range comes from the seek bars in the layout.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbOpacity:
                photoEditor.setOpacity(progress);
                break;
            case R.id.sbSize:
                photoEditor.setBrushSize(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Leaving the brush finishes its stroke first. Picking the brush again while it is active
     * finishes the current stroke and then starts a new one. The eraser doesn't switch panels.
     */
    @Override
    public void onToolSelected(ToolType toolType) {
        if (currentTool == ToolType.BRUSH) {
            photoEditor.finishBrushDrawing();
            photoEditorView.updateImageBounds(imageWidth, imageHeight, viewWidth, viewHeight);
        }

        currentTool = toolType;
        switch (toolType) {
            case BRUSH:
                photoEditor.startBrushDrawing();
                setPaintVisible(true);
                break;
            case TEXT:
                setTextVisible(true);
                break;
            case ERASER:
                photoEditor.startEraser();
                break;
            case FILTER:
                setFilterVisible(true);
                break;
            case STICKER:
                setStickerVisible(true);
                break;
        }
    }

    /**
     * Same flow as confirming text: an image still awaiting confirm is undone before the new one
     * is added, and the confirm panel shows before the add, so the sticker list row stays visible.
     */
    @Override
    public void onAddBitmap(Bitmap bitmap) {
        if (pendingView != null
                && confirmView.getVisibility() == View.VISIBLE) {
            photoEditor.undo(true);
        }

        setConfirmVisible(true);
        updateUndoRedoButtons();

        pendingView = photoEditor.addImage(bitmap);
    }

    @Override
    public void onEditModeChanged(EditMode mode) {
        // The stored image and view sizes go with the mode so the editor can place it against the
        // fitted image.
        photoEditor.setEditMode(mode, imageWidth, imageHeight, viewWidth, viewHeight);
    }

    @Override
    public void onAddView(ViewType viewType) {
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + viewType + "]");
        // Brush drawings bypass the confirm panel, so their arrival refreshes undo and redo here.
        if (viewType == ViewType.BRUSH_DRAWING) {
            updateUndoRedoButtons();
        }
    }

    /**
     * Each opening resets the dialog to empty white text and builds a fresh color row whose picks
     * change both the pending color and the preview. The keyboard is then forced open for the
     * focused field.
     */
    @Override
    public void onShowTextDialog() {
        addTextDialog.setVisibility(View.VISIBLE);

        textColor = Color.WHITE;

        addTextEditText.setText("");
        addTextEditText.setTextColor(textColor);
        addTextEditText.requestFocus();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        addTextColorRecyclerView.setLayoutManager(layoutManager);
        addTextColorRecyclerView.setHasFixedSize(true);

        ColorAdapter colorAdapter = new ColorAdapter(this, R.color.grayBackground);
        colorAdapter.setOnColorSelectListener(new OnColorSelectListener() {
            @Override
            public void onColorSelected(int colorCode) {
                textColor = colorCode;

                addTextEditText.setTextColor(colorCode);
            }
        });
        addTextColorRecyclerView.setAdapter(colorAdapter);

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onStopViewChange(ViewType viewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
        // A finished drag or other view change may have changed the history, so the buttons are
        // refreshed.
        updateUndoRedoButtons();
    }
}
