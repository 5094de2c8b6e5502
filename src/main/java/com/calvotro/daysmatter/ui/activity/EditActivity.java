package com.calvotro.daysmatter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.fragment.CategoryFragment;
import com.calvotro.daysmatter.ui.fragment.EditBackgroundFragment;
import com.calvotro.daysmatter.ui.fragment.EditFragment;

/**
 * Hosts the event editor (EditFragment), the category page (EditPage 1) or the background editor (EditPage 2).
 * The fragments set the activity's result themselves.
 */
public class EditActivity extends BaseActivity {

    public static final String EXTRA_DATE_CARD = "DateCard";
    public static final String EXTRA_IMAGE_PATH = "ImagePath";
    public static final String EXTRA_EVENT_ID = "EventId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Fragment fragment;
            switch (intent.getIntExtra("EditPage", 0)) {
                case 1:
                    fragment = CategoryFragment.newInstance(intent.getIntExtra("EditMode", 1), intent.getStringExtra("CategoryId"));
                    break;
                case 2:
                    fragment = EditBackgroundFragment.newInstance(intent.getStringExtra(EXTRA_IMAGE_PATH), intent.getStringExtra(EXTRA_EVENT_ID));
                    break;
                default:
                    DateCardItem card = intent.getParcelableExtra(EXTRA_DATE_CARD);
                    String categoryId = intent.getStringExtra("CategoryId");
                    if (card != null) {
                        fragment = EditFragment.newInstance(card);
                    } else if (categoryId != null) {
                        fragment = EditFragment.newInstance(categoryId);
                    } else {
                        fragment = EditFragment.newInstance();
                    }
                    break;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    /**
     * The category chooser becomes the category editor (its "add" button was tapped).
     */
    public void changeToEditCategoryMode() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof CategoryFragment) {
            ((CategoryFragment) fragment).setEditMode(1);
            getSupportActionBar().setTitle(getString(R.string.edit_category));
        }
    }
}
