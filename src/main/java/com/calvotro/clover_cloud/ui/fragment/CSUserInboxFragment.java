/*
 * Shows the user's inbox entries in a ListView through a CSInboxListAdapter. The row listener
 * travels in the fragment arguments as a Serializable and is read back in onCreate, so it is in
 * place when the base class inflates the layout and calls initViews. A list given to setDataList
 * before the view exists is only stored and handed to the adapter in initViews. After that,
 * setDataList pushes each new list straight to the adapter.
 */
package com.calvotro.clover_cloud.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.ui.adapter.CSInboxListAdapter;

import java.util.List;

public class CSUserInboxFragment extends CSBaseFragment {

    ListView listView;
    CSInboxListAdapter adapter;
    CSInboxListAdapter.OnInboxViewListener listener;

    List<CSInboxEntity.EntriesEntity> dataList;

    public List<CSInboxEntity.EntriesEntity> getDataList() {
        return dataList;
    }

    /**
     * Returns the fragment for chaining. Once initViews has created the adapter, the new list is
     * passed on and the ListView redrawn at once; before that, it waits in dataList.
     */
    public CSUserInboxFragment setDataList(List<CSInboxEntity.EntriesEntity> dataList) {
        this.dataList = dataList;
        if (adapter != null) {
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public static CSUserInboxFragment newInstance(CSInboxListAdapter.OnInboxViewListener listener) {
        CSUserInboxFragment fragment = new CSUserInboxFragment();
        Bundle args = new Bundle();
        args.putSerializable("CS_ARG_CREATE_LISTENER", listener);
        fragment.setArguments(args);
        return fragment;
    }

    public CSUserInboxFragment() {
        setLayoutResId(R.layout.fragment_csuser_inbox);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the listener from arguments
        if (getArguments() != null) {
            // Without arguments the listener stays null, and initViews hands that null to the
            // adapter.
            listener = (CSInboxListAdapter.OnInboxViewListener) getArguments().getSerializable("CS_ARG_CREATE_LISTENER");
        }
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_setting);
        adapter = new CSInboxListAdapter(getContext());
        adapter.setOnInboxViewListener(listener);
        // May be null when setDataList was never called before the view was created.
        adapter.setDataList(dataList);
        listView.setAdapter(adapter);
    }
}
