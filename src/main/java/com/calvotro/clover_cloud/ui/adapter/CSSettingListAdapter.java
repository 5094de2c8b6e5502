/*
 * Builds a settings screen from an array of setting type codes, one row per code, kept in order.
 * getItemViewType maps each code to one of three row layouts, and getView fills the row. Name,
 * location and bio rows write every edit straight into the shared CSUserEntity through
 * TextWatchers. The avatar, cover and password rows pass taps on to OnCreateViewListener, and the
 * avatar and cover rows first record which image kind was tapped in mImageType so it can be read
 * back through getImageType. The setters return the adapter for chaining, and rows appear only
 * once mSettingTypes is set.
 */
package com.calvotro.clover_cloud.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.clover_cloud.ui.CSCloudHelper;

import java.io.Serializable;

/**
 * 配置项列表适配器
 */
public class CSSettingListAdapter extends BaseAdapter {
    /**
     * Row layout kinds returned by getItemViewType. The ListView needs them to run from 0 to
     * getViewTypeCount() - 1, here 0 to 2.
     */
    private final static int VIEW_TYPE_NORMAL = 0;
    private final static int VIEW_TYPE_EDIT = 1;
    private final static int VIEW_TYPE_LINE = 2;

    /**
     * Values written to mImageType when the avatar row or the cover row is tapped.
     */
    public final static int CS_IMAGE_TYPE_AVATAR = 0;
    public final static int CS_IMAGE_TYPE_COVER = 1;

    /**
     * Codes callers put in mSettingTypes. Each one picks a row's layout, title and behaviour, and
     * 200 stands for a divider row.
     */
    public final static int CS_SETTING_TYPE_USER_AVATAR = 100;
    public final static int CS_SETTING_TYPE_USER_COVER = 101;
    public final static int CS_SETTING_TYPE_USER_NAME = 102;
    public final static int CS_SETTING_TYPE_USER_ID = 103;
    public final static int CS_SETTING_TYPE_USER_LOCATION = 104;
    public final static int CS_SETTING_TYPE_USER_ABOUT = 105;
    public final static int CS_SETTING_TYPE_USER_PHONE = 106;
    public final static int CS_SETTING_TYPE_USER_PASSWORD = 107;

    public final static int CS_SETTING_TYPE_LINE = 200;

    public final static int CS_REQUEST_CODE_SELECT_AVATAR_IMAGE = 11;
    public final static int CS_REQUEST_CODE_SELECT_COVER_IMAGE = 12;
    public final static int CS_REQUEST_CODE_EDIT_IMAGE = 13;

    public interface OnCreateViewListener extends Serializable {
        void showUserImage(final ImageView img, int settingType);

        void onViewClicked(Context context, View view, int tag);
    }

    /**
     * 配置项视图持有者
     */
    public static class ViewHolder {
        public TextView titleText;
        public TextView summaryText;
        public LinearLayout widgetFrame;
        public EditText inputEditText;
        /**
         * Keeps the watcher attached to inputEditText so the next bind of this row can detach it
         * before reusing the EditText.
         */
        public TextWatcher textWatcher;
    }

    /**
     * The order of the codes is the order of the rows; null shows an empty list.
     */
    int[] mSettingTypes;

    OnCreateViewListener mOnCreateViewListener;

    Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Set by the avatar or cover click handler just before the listener runs, so the listener can
     * call getImageType to learn which image it should pick.
     */
    int mImageType;

    public int[] getSettingTypes() {
        return mSettingTypes;
    }

    public CSSettingListAdapter setSettingTypes(int[] settingTypes) {
        mSettingTypes = settingTypes;
        return this;
    }

    /**
     * The text watchers change this object in place; whoever passed it in sees the edits without
     * any separate save step.
     */
    CSUserEntity mUserEntity;

    public CSUserEntity getUserEntity() {
        return mUserEntity;
    }

    public CSSettingListAdapter setUserEntity(CSUserEntity userEntity) {
        mUserEntity = userEntity;
        return this;
    }

    public int getImageType() {
        return mImageType;
    }

    public CSSettingListAdapter setImageType(int imageType) {
        mImageType = imageType;
        return this;
    }

    public OnCreateViewListener getOnCreateViewListener() {
        return mOnCreateViewListener;
    }

    public CSSettingListAdapter setOnCreateViewListener(OnCreateViewListener onCreateViewListener) {
        mOnCreateViewListener = onCreateViewListener;
        return this;
    }

    /**
     * The inflater is made once here and reused for every row that getView creates.
     */
    public CSSettingListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mSettingTypes != null ? mSettingTypes.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Codes with no case here (avatar, cover, ID, phone, password) get the plain layout. For
        // example 104 gives VIEW_TYPE_EDIT, 200 gives VIEW_TYPE_LINE and 106 gives
        // VIEW_TYPE_NORMAL.
        final int type = mSettingTypes[position];
        int viewtype = VIEW_TYPE_NORMAL;
        switch (type) {
            case CSSettingListAdapter.CS_SETTING_TYPE_LINE:
                viewtype = VIEW_TYPE_LINE;
                break;

            case CSSettingListAdapter.CS_SETTING_TYPE_USER_NAME:
            case CSSettingListAdapter.CS_SETTING_TYPE_USER_LOCATION:
            case CSSettingListAdapter.CS_SETTING_TYPE_USER_ABOUT:
                viewtype = VIEW_TYPE_EDIT;
                break;
            default:
                break;
        }
        return viewtype;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, so the ListView only hands back a
        // recycled row of the same layout.
        return 3;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View ret = null;
        if(mSettingTypes != null) {
            ViewHolder viewHolder;
            // A new row is inflated in the layout its type calls for. Ids that the chosen layout
            // lacks leave the matching holder fields null, which is why later steps check
            // widgetFrame and summaryText before using them.
            if (view == null) {
                viewHolder = new ViewHolder();
                int type = getItemViewType(i);
                switch (type) {
                    case VIEW_TYPE_LINE:
                        ret = mLayoutInflater.inflate(R.layout.cs_item_line, null);
                        break;
                    case VIEW_TYPE_EDIT:
                        ret = mLayoutInflater.inflate(R.layout.cs_item_setting_edit, null);
                        break;
                    case VIEW_TYPE_NORMAL:
                    default:
                        ret = mLayoutInflater.inflate(R.layout.cs_item_setting_base, null);
                        break;
                }
                viewHolder.titleText = (TextView) ret.findViewById(R.id.title);
                viewHolder.summaryText = (TextView) ret.findViewById(R.id.summary);
                viewHolder.widgetFrame = (LinearLayout) ret.findViewById(R.id.widget_frame);
                viewHolder.inputEditText = (EditText) ret.findViewById(R.id.edit_input);
                ret.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                ret = view;
            }
            final int type = mSettingTypes[i];
            // These reset steps undo whatever the row's earlier use left behind: image views added
            // to the widget frame, summary text, the click handler and the text watcher.
            if (viewHolder.widgetFrame != null) {
                viewHolder.widgetFrame.removeAllViews();
            }
            if (viewHolder.summaryText != null) {
                viewHolder.summaryText.setText(null);
            }
            ret.setOnClickListener(null);
            // The old watcher has to come off before any setText below. Otherwise filling in this
            // row's value would fire the previous row's watcher and write the text into the wrong
            // field of mUserEntity. Only edit rows ever set textWatcher, so inputEditText is
            // present whenever this runs.
            if (viewHolder.textWatcher != null) {
                viewHolder.inputEditText.removeTextChangedListener(viewHolder.textWatcher);
            }
            switch (type) {
                case CS_SETTING_TYPE_USER_AVATAR:
                    viewHolder.titleText.setText(R.string.cs_user_setting_avatar);
                    ret.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Recorded before the callback so the listener already sees
                            // CS_IMAGE_TYPE_AVATAR when it reads getImageType.
                            mImageType = CS_IMAGE_TYPE_AVATAR;
                            if (mOnCreateViewListener != null) {
                                mOnCreateViewListener.onViewClicked(mContext, view, type);
                            }
                        }
                    });
                    // getDimension gives a float in pixels, and the cast truncates it. The same
                    // value is used for width and height, so the image is square.
                    int widthAndHeight = (int) mContext.getResources().getDimension(R.dimen.user_icon_width);
                    ImageView userImage = new ImageView(mContext);
                    if (mOnCreateViewListener != null) {
                        mOnCreateViewListener.showUserImage(userImage, type);
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
                    // Leaves an 8dp gap, converted to pixels, to the right of the image.
                    layoutParams.rightMargin = CSCloudHelper.dp2px(8.0f);
                    viewHolder.widgetFrame.addView(userImage, layoutParams);
                    break;

                case CS_SETTING_TYPE_USER_COVER:
                    viewHolder.titleText.setText(R.string.cs_user_setting_cover);
                    ret.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Recorded before the callback so the listener already sees
                            // CS_IMAGE_TYPE_COVER when it reads getImageType.
                            mImageType = CS_IMAGE_TYPE_COVER;
                            if (mOnCreateViewListener != null) {
                                mOnCreateViewListener.onViewClicked(mContext, view, type);
                            }
                        }
                    });
                    widthAndHeight = (int) mContext.getResources().getDimension(R.dimen.user_icon_width);
                    userImage = new ImageView(mContext);
                    if (mOnCreateViewListener != null) {
                        mOnCreateViewListener.showUserImage(userImage, type);
                    }
                    layoutParams = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
                    layoutParams.rightMargin = CSCloudHelper.dp2px(8.0f);
                    viewHolder.widgetFrame.addView(userImage, layoutParams);
                    break;

                case CS_SETTING_TYPE_USER_NAME:
                    viewHolder.titleText.setText(R.string.cs_user_setting_name);
                    viewHolder.inputEditText.setHint(R.string.cs_user_setting_name_hint);
                    if (mUserEntity != null) {
                        viewHolder.inputEditText.setText(mUserEntity.getNickname());
                    }
                    // The watcher is stored in the holder and registered in the same expression.
                    // It is added after setText, so filling in the stored value does not write it
                    // straight back.
                    viewHolder.inputEditText.addTextChangedListener(viewHolder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (mUserEntity != null) {
                                // Every change, down to each keystroke, replaces the nickname on
                                // the shared entity.
                                mUserEntity.setNickname(editable.toString());
                            }
                        }
                    });
                    break;

                case CS_SETTING_TYPE_USER_ID:
                    viewHolder.titleText.setText("iCity ID");
                    if (mUserEntity != null) {
                        // A read-only row: the username only appears as summary text, with no
                        // editor and no click handler.
                        viewHolder.summaryText.setText(mUserEntity.getUsername());
                    }
                    break;

                case CS_SETTING_TYPE_USER_LOCATION:
                    viewHolder.titleText.setText(R.string.cs_user_setting_location);
                    viewHolder.inputEditText.setHint(R.string.cs_user_setting_location_hint);
                    // Location lives on the entity's info object, so both the read here and the
                    // write in the watcher skip when info is null.
                    if (mUserEntity != null && mUserEntity.getInfo() != null) {
                        viewHolder.inputEditText.setText(mUserEntity.getInfo().getLocation());
                    }
                    viewHolder.inputEditText.addTextChangedListener(viewHolder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (mUserEntity != null && mUserEntity.getInfo() != null) {
                                mUserEntity.getInfo().setLocation(editable.toString());
                            }
                        }
                    });
                    break;

                case CS_SETTING_TYPE_USER_ABOUT:
                    viewHolder.titleText.setText(R.string.cs_user_setting_about);
                    viewHolder.inputEditText.setHint(R.string.cs_user_setting_about_hint);
                    // Allows up to five visible lines in the editor for the longer bio text.
                    viewHolder.inputEditText.setMaxLines(5);
                    if (mUserEntity != null && mUserEntity.getInfo() != null) {
                        viewHolder.inputEditText.setText(mUserEntity.getInfo().getBio());
                    }
                    viewHolder.inputEditText.addTextChangedListener(viewHolder.textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (mUserEntity != null && mUserEntity.getInfo() != null) {
                                mUserEntity.getInfo().setBio(editable.toString());
                            }
                        }
                    });
                    break;

                // The password row only forwards the tap and its code to the listener; it shows no
                // value.
                case CS_SETTING_TYPE_USER_PASSWORD:
                    viewHolder.titleText.setText(R.string.cs_user_setting_password);
                    ret.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnCreateViewListener != null) {
                                mOnCreateViewListener.onViewClicked(mContext, view, type);
                            }
                        }
                    });
                    break;

            }
        }
        return ret;
    }

    /**
     * Builds a full-width, wrap-height EditText with its text size set to 14 (setTextSize with a
     * bare float uses sp).
     */
    private EditText getInputEditText() {
        EditText result = new EditText(mContext);
        result.setTextSize(14f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        result.setLayoutParams(layoutParams);
        return result;
    }
}
