package com.calvotro.clover_cloud.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.clover_cloud.ui.adapter.CSSettingListAdapter;

public class CSUserSettingFragment extends CSBaseFragment {

    ListView listView;
    CSSettingListAdapter adapter;
    CSUserEntity user;

    public CSUserEntity getUser() {
        return user;
    }

    /**
     * May be called before or after the view exists. Before, the user is stored and handed over in
     * initViews; after, the adapter is refreshed at once. A user set before onCreate is replaced
     * by the CS_ARG_USER argument.
     */
    public CSUserSettingFragment setUser(CSUserEntity user) {
        this.user = user;
        if (adapter != null) {
            adapter.setUserEntity(this.user);
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    // Listener passed on to the setting list adapter.
    CSSettingListAdapter.OnCreateViewListener viewListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userEntity Current login user.
     * @param onCreateViewListener Listener passed on to the setting list adapter.
     * @return A new instance of fragment CSUserSettingFragment.
     */
    public static CSUserSettingFragment newInstance(CSUserEntity userEntity, CSSettingListAdapter.OnCreateViewListener onCreateViewListener) {
        CSUserSettingFragment fragment = new CSUserSettingFragment();
        Bundle args = new Bundle();
        // Both values must be Serializable to go into the Bundle. onCreate reads them back under
        // these same keys.
        args.putSerializable("CS_ARG_USER", userEntity);
        args.putSerializable("CS_ARG_CREATE_LISTENER", onCreateViewListener);
        fragment.setArguments(args);
        return fragment;
    }

    public CSUserSettingFragment() {
        // Required empty public constructor
        setLayoutResId(R.layout.fragment_user_setting);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get the user from arguments
        if (getArguments() != null) {
            user = (CSUserEntity) getArguments().getSerializable("CS_ARG_USER");
            viewListener = (CSSettingListAdapter.OnCreateViewListener) getArguments().getSerializable("CS_ARG_CREATE_LISTENER");
        }
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_setting);
        adapter = new CSSettingListAdapter(getContext());
        listView.setAdapter(adapter);
        // Setting item types shown in the list, in display order.
        adapter.setSettingTypes(new int[]{
                CSSettingListAdapter.CS_SETTING_TYPE_USER_AVATAR,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_COVER,
                CSSettingListAdapter.CS_SETTING_TYPE_LINE,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_NAME,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_ID,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_LOCATION,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_ABOUT,
                CSSettingListAdapter.CS_SETTING_TYPE_USER_PASSWORD});
        // This runs inside onCreateView, before the list is laid out, so the rows are built with
        // this user and listener without a notify call.
        adapter.setUserEntity(user);
        adapter.setOnCreateViewListener(viewListener);
    }
}
