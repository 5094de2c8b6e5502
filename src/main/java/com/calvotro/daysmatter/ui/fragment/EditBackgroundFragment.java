/*
 * Lets the user frame, blur and pick a text color for an event's background picture over a preview
 * of the event card, then saves the visible area and its style. onCreate reads the image path and
 * event id from the arguments and loads the card. onCreateView injects the views, then setupViews
 * loads the image into a pan-and-zoom attacher. The matrix listener, the seek bar and applyBlur
 * share baseMatrix, zoomedMatrix, hasBlur, blurRadius and the scale limits to swap between the
 * full bitmap and a blurred tenth-size copy without moving the framed area. Confirm writes the
 * crop to a file and the record, then finishes the activity.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.utils.FastBlur;
import com.calvotro.daysmatter.utils.IOHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EditBackgroundFragment extends BaseFragment {

    @InjectView(R.id.background_image)
    ImageView mBackgroundImage;
    @InjectView(R.id.date_card_detail)
    CardView mCardView;
    @InjectView(R.id.title)
    TextView mTitleTextView;
    @InjectView(R.id.date)
    TextView mDateTextView;
    @InjectView(R.id.due_date)
    TextView mDueDateTextView;
    @InjectView(R.id.button_white)
    TextView mWhiteButton;
    @InjectView(R.id.button_black)
    TextView mBlackButton;
    @InjectView(R.id.seekBar)
    SeekBar mSeekBar;
    private DateCardItem dateCard;
    private String imagePath;
    private String backgroundPath;
    private String eventId;
    private DatePresenter presenter;

    PhotoViewAttacher photoViewAttacher;
    /**
     * Full-size bitmap from the loader. It stays null until loading completes, and until then the
     * seek bar applies no blur.
     */
    Bitmap backgroundBitmap;
    /**
     * Display matrix of the full-size bitmap, recorded whenever the matrix changes while
     * unblurred. applyBlur builds the first blurred framing from it.
     */
    Matrix baseMatrix;
    /**
     * Matrix for the full-size bitmap that matches the current blurred framing. It is null while
     * unblurred, and after a blur until the view's matrix changes again.
     */
    Matrix zoomedMatrix;

    /**
     * Scale limits computed from the loaded bitmap. All three are zero until onLoadingComplete
     * runs.
     */
    private float minScale;
    private float maxScale;
    private float mediumScale;

    /**
     * 0 means white text and 1 means black. The value is written into the style sheet on confirm.
     */
    private int textColorType = 0;

    /**
     * True whenever the seek bar is off zero, even before the bitmap has loaded.
     */
    private boolean hasBlur = false;
    /**
     * Last radius handed to applyBlur, starting at 0. It lets a repeated seek bar step skip
     * re-blurring.
     */
    int blurRadius;


    /**
     * The image path and event id travel under the keys param1 and param2, which onCreate reads
     * back.
     */
    public static EditBackgroundFragment newInstance(String imgPath, String eventId) {
        EditBackgroundFragment fragment = new EditBackgroundFragment();
        Bundle args = new Bundle();
        args.putString("param1", imgPath);
        args.putString("param2", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public EditBackgroundFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DatePresenter(getActivity());
        // Without arguments, imagePath, eventId and dateCard stay null, and setupViews then leaves
        // the card texts at their layout values.
        if (getArguments() != null) {
            imagePath = getArguments().getString("param1");
            eventId = getArguments().getString("param2");
            dateCard = DatePresenter.getDateCardById(getBaseActivity().getRealm(), eventId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_background, container, false);
        // The fields must be injected before setupViews touches them.
        ButterKnife.inject(this, rootView);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Posted so it runs after layout, when the card has a height, letting the picture span the
        // card's height. The null check covers the views being reset before the runnable runs.
        mCardView.post(new Runnable() {
            @Override
            public void run() {
                if (mBackgroundImage != null) {
                    FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) mBackgroundImage.getLayoutParams();
                    laParams.height = mCardView.getHeight();
                    mBackgroundImage.setLayoutParams(laParams);
                }
            }
        });

        photoViewAttacher = new PhotoViewAttacher(mBackgroundImage);
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);

        photoViewAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

            @Override
            public void onMatrixChanged(RectF rectF) {
                if (!hasBlur) {
                    // When unblurred, this remembers the current framing and drops any blurred
                    // equivalent. It then lowers the limits back from their tenfold blurred
                    // values, setting min first so that at each step min stays below medium and
                    // medium below max.
                    baseMatrix = photoViewAttacher.getDisplayMatrix();
                    zoomedMatrix = null;
                    photoViewAttacher.setMinimumScale(minScale);
                    photoViewAttacher.setMediumScale(mediumScale);
                    photoViewAttacher.setMaximumScale(maxScale);
                } else {
                    // the blurred bitmap is shown at a tenth of its size, so scales are multiplied by 10
                    zoomedMatrix = photoViewAttacher.getDisplayMatrix();
                    // Pre-scaling by 0.1 turns the matrix for the tenth-size blurred bitmap into
                    // one for the full-size bitmap. For example, a full-size pixel at x=500 first
                    // maps to 50, then goes through the display matrix.
                    zoomedMatrix.preScale(0.1f, 0.1f);
                    // Max is raised first so the three limits stay ordered while they grow.
                    photoViewAttacher.setMaximumScale(maxScale * 10);
                    photoViewAttacher.setMediumScale(mediumScale * 10);
                    photoViewAttacher.setMinimumScale(minScale * 10);
                }
            }
        });

        imageLoader.displayImage(imagePath, mBackgroundImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                backgroundBitmap = loadedImage;
                // Example: a 1080x600 view and a 2160x1600 bitmap give ratios 0.5 and 0.375, so
                // minScale is the larger, 0.5, which fills the view both ways. Medium is then
                // 0.5*5+2 = 4.5, and max is 10 because 10*0.5 is not above 10. For any positive
                // minScale, 5m+2 lies above m and below max(10m, 10), so the three stay ordered.
                float widthMinScale = (float) view.getWidth() / loadedImage.getWidth();
                float heightMinScale = (float) view.getHeight() / loadedImage.getHeight();
                minScale = widthMinScale > heightMinScale ? widthMinScale : heightMinScale;
                mediumScale = minScale * 5 + 2;
                maxScale = (minScale * 10 > 10) ? (10 * minScale) : 10;
                photoViewAttacher.setMaximumScale(maxScale);
                photoViewAttacher.setMediumScale(mediumScale);
                photoViewAttacher.setMinimumScale(minScale);
                photoViewAttacher.setScale(minScale);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // Identity until the first matrix change replaces it.
        baseMatrix = new Matrix();

        if (dateCard != null) {
            mTitleTextView.setText(dateCard.getTitle());
            mDateTextView.setText(String.valueOf(dateCard.getDays()));
            mDueDateTextView.setText(presenter.getDueDateStringByCard(dateCard));
        }
        // The gray shadow (radius 12, offset 4,4) suits the white text that is selected by default
        // just below. The black button clears it again on title and date.
        mTitleTextView.setShadowLayer(12, 4, 4, Color.GRAY);
        mDateTextView.setShadowLayer(12, 4, 4, Color.GRAY);
        mDueDateTextView.setShadowLayer(12, 4, 4, Color.GRAY);
        mWhiteButton.setSelected(true);
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                hasBlur = (progress != 0);
                // Before the bitmap loads, only hasBlur changes and blurRadius stays put, so the
                // first move after loading still applies a blur.
                if (backgroundBitmap != null) {
                    // Progress 0 gives radius 0 (unblurred) and 1 to 19 give 4. Each further 10
                    // steps adds 1, up to 13 at progress 100. For example, progress 57 gives 57/10
                    // = 5, plus 3 = 8.
                    int radius = progress / 10;
                    if (progress != 0 && radius == 0)
                        radius = 1;
                    if (radius != 0)
                        radius += 3;
                    // Comparing with blurRadius skips re-blurring within one step, such as
                    // anywhere between progress 41 and 49.
                    if (blurRadius != radius) {
                        applyBlur(backgroundBitmap, mBackgroundImage, radius);
                        blurRadius = radius;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void applyBlur(Bitmap bkg, ImageView view, int radius) {
        // Radius 0 restores the full-size bitmap and applies zoomedMatrix, the full-size
        // equivalent of the blurred framing, so the view stays on the same area.
        if (radius == 0) {
            view.setImageBitmap(bkg);
            Matrix m = photoViewAttacher.getDisplayMatrix();
            m.postConcat(zoomedMatrix);
            m.postScale(0.1f, 0.1f);
            photoViewAttacher.setDisplayMatrix(zoomedMatrix);
        } else {
            // A bitmap with a zero side is left as it is.
            if (bkg.getWidth() != 0 && bkg.getHeight() != 0) {
                // blur a downscaled copy and scale it back up in the view
                Matrix matrix = new Matrix();
                matrix.postScale(0.1f, 0.1f);
                // Filtered downscale to a tenth: a 2000x1000 picture becomes 200x100. This makes
                // the blur cheaper and, once scaled back up tenfold, spreads it ten times wider on
                // screen.
                Bitmap overlay = Bitmap.createBitmap(bkg, 0, 0, bkg.getWidth(), bkg.getHeight(), matrix, true);
                overlay = FastBlur.doBlur(overlay, radius, true);
                view.setImageBitmap(overlay);
                // Only the first blur after an unblurred state sets the matrix. Scaling by 10 and
                // then applying baseMatrix shows the tenth-size copy over the same area the full
                // bitmap covered, while later blurs keep the attacher's current framing.
                if (zoomedMatrix == null) {
                    Matrix m = new Matrix();
                    m.postScale(10, 10);
                    m.postConcat(baseMatrix);
                    photoViewAttacher.setDisplayMatrix(m);
                }
            }
        }
    }

    /**
     * Selects white text with the gray shadow for title and date. The due-date text keeps its
     * color.
     */
    @OnClick(R.id.button_white)
    void onTextWhiteClick() {
        mWhiteButton.setSelected(true);
        mBlackButton.setSelected(false);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setShadowLayer(12, 4, 4, Color.GRAY);
        mDateTextView.setTextColor(Color.WHITE);
        mDateTextView.setShadowLayer(12, 4, 4, Color.GRAY);
        textColorType = 0;
    }

    /**
     * Black text drops the shadow by using a zero radius and a transparent color.
     */
    @OnClick(R.id.button_black)
    void onTextBlackClick() {
        mWhiteButton.setSelected(false);
        mBlackButton.setSelected(true);
        mTitleTextView.setTextColor(Color.BLACK);
        mTitleTextView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        mDateTextView.setTextColor(Color.BLACK);
        mDateTextView.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        textColorType = 1;
    }

    @OnClick(R.id.button_confirm)
    void onButtonConfirmClick() {
        File imageFile = IOHelper.getBackGroundFile(eventId, getActivity());
        backgroundPath = imageFile.getPath();
        // Saves what the attacher currently shows within the view, so the chosen pan, zoom and any
        // blur end up in the file at the path obtained for this event id.
        IOHelper.saveBackGround(photoViewAttacher.getVisibleRectangleBitmap(), imageFile, getActivity());
        presenter.refreshWidgetByEventId(eventId);
        EventStyleSheetModel styleSheetModel = new EventStyleSheetModel();
        styleSheetModel.setTextColor(textColorType);
        // An existing background record for the event is updated in place. Otherwise a new one is
        // created carrying the event id.
        RealmBackgroundImageModel backgroundImageModel = RealmBackgroundImageModel.getModelByEventId(getBaseActivity().getRealm(), eventId);
        if (backgroundImageModel == null) {
            backgroundImageModel = new RealmBackgroundImageModel();
            backgroundImageModel.setEventId(eventId);
        }
        backgroundImageModel.setPath(backgroundPath);
        backgroundImageModel.setStyleSheet(styleSheetModel);
        DatePresenter.saveBackGroundImage(getContext(), getBaseActivity().getRealm(), backgroundImageModel, true);
        // Returns result code 4 with an empty intent before closing.
        getActivity().setResult(4, new Intent());
        getActivity().finish();
    }

    @OnClick(R.id.button_cancel)
    void onButtonCancelClick() {
        // Closes without setting a result or writing the file or record.
        getActivity().finish();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which is why the runnable posted in setupViews checks for
        // null.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The attacher is null if the view was never created.
        if (photoViewAttacher != null)
            photoViewAttacher.cleanup();
    }
}
