package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class TrashActivity$$ViewInjector<T extends com.calvotro.daysmatter.ui.activity.TrashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.text_revert, "field 'mTextRevert'");
    target.mTextRevert = (TextView) finder.castView(view, R.id.text_revert, "field 'mTextRevert'");
    view = (View) finder.findRequiredView(source, R.id.text_delete_all, "field 'mTextDeleteAll'");
    target.mTextDeleteAll = (TextView) finder.castView(view, R.id.text_delete_all, "field 'mTextDeleteAll'");
    view = (View) finder.findRequiredView(source, R.id.text_cancel, "field 'mTextCancel'");
    target.mTextCancel = (TextView) finder.castView(view, R.id.text_cancel, "field 'mTextCancel'");
    view = (View) finder.findRequiredView(source, R.id.text_select_all, "field 'mTextSelectAll'");
    target.mTextSelectAll = (TextView) finder.castView(view, R.id.text_select_all, "field 'mTextSelectAll'");
    view = (View) finder.findRequiredView(source, R.id.layout_trash_footer, "field 'mFooter'");
    target.mFooter = view;
    view = (View) finder.findRequiredView(source, R.id.stub_empty, "field 'mStubEmpty'");
    target.mStubEmpty = (ViewStub) finder.castView(view, R.id.stub_empty, "field 'mStubEmpty'");
    view = (View) finder.findRequiredView(source, R.id.list_trash, "field 'mListTrash'");
    target.mListTrash = (ListView) finder.castView(view, R.id.list_trash, "field 'mListTrash'");
  }

  @Override public void reset(T target) {
    target.mTextRevert = null;
    target.mTextDeleteAll = null;
    target.mTextCancel = null;
    target.mTextSelectAll = null;
    target.mFooter = null;
    target.mStubEmpty = null;
    target.mListTrash = null;
  }
}
