/*
 * Shows a titled list of actions in a bottom sheet and reports selection and dismissal to a host
 * that implements the listener interface. newInstance filters the actions by permission and stores
 * them with the title and badge configuration in the arguments bundle. onCreate reads them back,
 * onCreateView inflates the binding, and onViewCreated fills the views. Taps in the list arrive
 * through the adapter callback and are forwarded with this fragment as the source, while onDestroy
 * sends the dismissal notice.
 */
package com.tordeno.android.golfer.menu.menubottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.FragmentMenuBottomSheetDialogBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.PSBaseBottomSheetDialogFragment;

import java.util.ArrayList;

public class MenuBottomSheetDialogFragment extends PSBaseBottomSheetDialogFragment implements MenuBottomSheetAdapter.MenuBottomSheetAdapterListener
{
    /**
     * Argument bundle keys; newInstance writes them and onCreate reads them, so both must use the
     * same constants.
     */
    private static final String TITLE_KEY = "title_key";
    private static final String ACTIONS_KEY = "actions_key";
    private static final String BADGE_CONFIG_KEY = "badge_config_key";

    private String title;
    private ArrayList<ExecutableAction> actions;
    private TabBarConfiguration.Badge badgeConfig;

    private MenuBottomSheetDialogFragmentListener listener;

    private FragmentMenuBottomSheetDialogBinding binding;

    /**
     * A public no-argument constructor lets the framework recreate the fragment. State travels in
     * the arguments set by newInstance.
     */
    public MenuBottomSheetDialogFragment()
    {
    }

    // Only permissioned actions are passed on to the dialog.
    public static MenuBottomSheetDialogFragment newInstance(String title, ArrayList<ExecutableAction> actions, TabBarConfiguration.Badge badgeConfig)
    {
        MenuBottomSheetDialogFragment dialogFragment = new MenuBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putParcelable(BADGE_CONFIG_KEY, badgeConfig);

        ArrayList<ExecutableAction> permissionedActions = new ArrayList<>();
        // actions must not be null. An empty list gives an empty argument list and no adapter in
        // setupUI.
        for( ExecutableAction executableAction : actions )
        {
            if( executableAction.isPermissioned() )
            {
                permissionedActions.add(executableAction);
            }
        }

        args.putParcelableArrayList(ACTIONS_KEY, permissionedActions);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);

        // Arguments are absent only when the fragment is built without newInstance. The fields
        // then stay null and setupUI skips the title and the list.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY);
            actions = getArguments().getParcelableArrayList(ACTIONS_KEY);
            badgeConfig = getArguments().getParcelable(BADGE_CONFIG_KEY);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        dimBackground(0.0f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = FragmentMenuBottomSheetDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setupUI();
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        // The listener is taken only from a host context that implements the interface; otherwise
        // selections and dismissal go unreported.
        if (context instanceof MenuBottomSheetDialogFragmentListener) {
            listener = (MenuBottomSheetDialogFragmentListener) context;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Dismissal is reported once, then the reference is dropped so the destroyed fragment
        // holds no host.
        if( listener != null )
        {
            listener.menuBottomSheetDismissed();
            listener = null;
        }

        binding = null;
    }

    private void setupUI()
    {
        float dimensionValue = getResources().getDimension(R.dimen.home_top_content_height);
        setTopOffset((int) dimensionValue);

        binding.menuDialogContainer.setBackgroundColor(BrandAttribute.brandSectionColor());
        // Alpha 35 of 255 makes the brand colour about 14% opaque. It applies to the background
        // drawable set on the line above.
        binding.menuDialogContainer.getBackground().setAlpha(35);

        // An invalid title leaves the title view as the layout defines it, unstyled and unset.
        if( Common.isStringValid(title) )
        {
            binding.menuDialogTitleTv.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 21);
            binding.menuDialogTitleTv.setBrandTextColor();
            binding.menuDialogTitleTv.setText(title);
            binding.menuDialogTitleTv.enableAutoSize();
        }

        if( actions != null && actions.size() > 0 )
        {
            binding.menuDialogRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // The adapter calls back into this fragment, which implements its listener.
            binding.menuDialogRv.setAdapter(new MenuBottomSheetAdapter(actions, MenuBottomSheetDialogFragment.this, badgeConfig));
        }

        binding.menuDialogDismissIb.setOnClickListener(v -> dismiss());
    }

    @Override
    public void menuBottomSheetItemSelected(ExecutableAction action)
    {
        if( listener != null )
        {
            // Passes this fragment so the host knows which sheet produced the selection.
            listener.menuBottomSheetItemSelected(MenuBottomSheetDialogFragment.this, action);
        }
    }

    public interface MenuBottomSheetDialogFragmentListener
    {
        void menuBottomSheetItemSelected(MenuBottomSheetDialogFragment bottomSheetDialog, ExecutableAction action);

        void menuBottomSheetDismissed();
    }
}
