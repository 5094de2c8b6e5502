/*
 * Binds TrashActivity's seven view fields by id: the revert, delete-all, cancel and select-all
 * text views, the footer, the empty-state stub and the trash list. Every lookup is required, so an
 * id missing from the layout fails with the quoted field name instead of leaving a field null. The
 * footer is stored as a plain View, and the others are cast to their field types. reset sets all
 * seven fields back to null.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.calvotro.daysmatter.R;

public class TrashActivity$$ViewInjector<T extends com.calvotro.daysmatter.ui.activity.TrashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_revert, "field 'mTextRevert'");
    target.mTextRevert = finder.castView(view, R.id.text_revert, "field 'mTextRevert'");
    view = finder.findRequiredView(source, R.id.text_delete_all, "field 'mTextDeleteAll'");
    target.mTextDeleteAll = finder.castView(view, R.id.text_delete_all, "field 'mTextDeleteAll'");
    view = finder.findRequiredView(source, R.id.text_cancel, "field 'mTextCancel'");
    target.mTextCancel = finder.castView(view, R.id.text_cancel, "field 'mTextCancel'");
    view = finder.findRequiredView(source, R.id.text_select_all, "field 'mTextSelectAll'");
    target.mTextSelectAll = finder.castView(view, R.id.text_select_all, "field 'mTextSelectAll'");
    view = finder.findRequiredView(source, R.id.layout_trash_footer, "field 'mFooter'");
    target.mFooter = view;
    view = finder.findRequiredView(source, R.id.stub_empty, "field 'mStubEmpty'");
    target.mStubEmpty = finder.castView(view, R.id.stub_empty, "field 'mStubEmpty'");
    view = finder.findRequiredView(source, R.id.list_trash, "field 'mListTrash'");
    target.mListTrash = finder.castView(view, R.id.list_trash, "field 'mListTrash'");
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
