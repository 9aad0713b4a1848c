/*
 * Base for fragments whose layout comes from the subclass and whose built view is then handed to
 * onViewReady. It also supplies a lazily made database helper and the host activity as a
 * MainActivity.
 */
package com.belnono.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnono.app.activities.MainActivity;
import com.belnono.app.base.helpers.DatabaseHelper;

public abstract class BaseFragment extends Fragment {
    private DatabaseHelper dbHelper;

    protected abstract int getLayoutId();

    protected abstract void onViewReady(View view, Bundle savedState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    /**
     * Made on the first call and reused after that; the fragment must be attached, because
     * getActivity() is used.
     */
    protected DatabaseHelper getDbHelper() {
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(getActivity());
        return dbHelper;
    }

    protected MainActivity getHostActivity() {
        // Throws ClassCastException under any other activity and returns null while detached.
        return (MainActivity) getActivity();
    }
}
