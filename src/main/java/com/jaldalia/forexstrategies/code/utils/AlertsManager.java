/*
 * Builds the app's modal dialogs: a font-size picker, the strategies filter, a single-choice list
 * picker and a simple message box. Each uses DialogStyle and a bold custom title TextView. The
 * font-size, picker and message builders store their result in the shared static currentDialog,
 * and their own button handlers dismiss whatever that field holds and then clear it, so those
 * handlers act on whichever of these dialogs was built last. The filter dialog writes choices into
 * LifeInAppProperties and reports them through FilterDialogInterface. Callers receive an unshown
 * Dialog and must call show() themselves.
 */
package com.jaldalia.forexstrategies.code.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.Helper;
import com.jaldalia.forexstrategies.code.LifeInAppProperties;
import com.jaldalia.forexstrategies.code.PreferencesManager;
import com.jaldalia.forexstrategies.code.adapters.OneChoicePickerRecyclerAdapter;
import com.jaldalia.forexstrategies.code.interfaces.FilterDialogInterface;
import com.jaldalia.forexstrategies.code.interfaces.IAlertDialog;
import com.jaldalia.forexstrategies.code.interfaces.ISimpleMessageDialog;
import com.jaldalia.forexstrategies.code.objects.ListChoiceItem;
import com.jaldalia.forexstrategies.code.views.StrongNumberPicker;

public class AlertsManager {
    /**
     * Holds the dialog last returned by createArticlesTextSize, createOneChoicePickerDialog or
     * createSimpleMessageDialog. Because it is static, it keeps that dialog and its context
     * referenced until a button handler nulls it or the next build overwrites it.
     */
    private static Dialog currentDialog;

    public static Dialog createArticlesTextSize(Context context) {
        View body = View.inflate(context, R.layout.articles_text_size_dialog_body, null);
        StrongNumberPicker picker = body.findViewById(R.id.textSizePickerView);
        Button closeButton = body.findViewById(R.id.closeButtonView);
        Button okButton = body.findViewById(R.id.okButtonView);

        // Stops the picker's child views from taking focus, so the value changes only through the
        // picker itself.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(12);
        picker.setMaxValue(17);
        // The saved size is a string and is parsed here. Integer.valueOf throws
        // NumberFormatException if it is not numeric; a value such as "14" becomes 14.
        picker.setValue(Integer.valueOf(LifeInAppProperties.getInstance().strategies_font_size));

        closeButton.setOnClickListener((view -> {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }));

        okButton.setOnClickListener((view -> {
            // The chosen size is written both to the in-memory properties and to preferences under
            // "strategies_font_size". commitAll persists it so it outlives the process.
            LifeInAppProperties.getInstance().strategies_font_size = String.valueOf(picker.getValue());

            PreferencesManager prefs = new PreferencesManager(context);
            prefs.setString("strategies_font_size", LifeInAppProperties.getInstance().strategies_font_size);
            prefs.commitAll();

            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }));

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);

        TextView header = new TextView(context);
        header.setText(R.string.settings_strategies_font_size);
        header.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.setTypeface(null, Typeface.BOLD);
        header.setPadding(Helper.getDp(22), Helper.getDp(24), Helper.getDp(16), Helper.getDp(8));
        builder.setCustomTitle(header);

        builder.setView(body);
        // Stores the dialog in currentDialog before returning it, so the Close and OK handlers
        // above can find it once it is shown.
        return currentDialog = builder.create();
    }

    /**
     * The spinner's position 0 is the localized "all" entry, and positions 1 to 7 are M1 through
     * D1. properties.filterTimeframe stores that position, so a value of 3 selects "M15".
     */
    public static Dialog createFilterDialog(Context context, final FilterDialogInterface filterListener) {
        final String[] timeframeList =
                {context.getResources().getString(R.string.filters_dialog_all),
                        "M1", "M5", "M15", "M30", "H1", "H4", "D1"};

        final View view = View.inflate(context, R.layout.dialog_filter, null);
        // Logs the event each time the dialog is built, whether or not it is later shown.
        MainApp.amplitudeLog("filter_activity");

        final RadioGroup sortByGroup = view.findViewById(R.id.radio_group_sort_by);
        final RadioGroup sortTypeGroup = view.findViewById(R.id.radio_group_sort_type);
        final Spinner spinnerTimeframe = view.findViewById(R.id.sort_timeframe_spinner);

        final LifeInAppProperties properties = LifeInAppProperties.getInstance();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, timeframeList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTimeframe.setAdapter(spinnerArrayAdapter);
        // The stored sort indexes are child positions in each RadioGroup. The child at that index
        // must be a RadioButton, and an index past the last child makes getChildAt return null, so
        // the cast call below fails.
        spinnerTimeframe.setSelection(properties.filterTimeframe);

        ((RadioButton) sortByGroup.getChildAt(properties.filterSortBy)).setChecked(true);
        ((RadioButton) sortTypeGroup.getChildAt(properties.filterSortType)).setChecked(true);

        TextView header = new TextView(context);
        header.setText(R.string.filters_dialog_title);
        header.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.setTypeface(null, Typeface.BOLD);
        header.setPadding(Helper.getDp(22), Helper.getDp(24), Helper.getDp(16), 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setCustomTitle(header);
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            if (dialogInterface != null) dialogInterface.dismiss();

            // Converts the checked view ids back into child positions, because the properties
            // store positions rather than view ids.
            int selectedId = sortByGroup.getCheckedRadioButtonId();
            int selectedTypeId = sortTypeGroup.getCheckedRadioButtonId();
            final RadioButton selectedSortBy = view.findViewById(selectedId);
            final RadioButton selectedSortType = view.findViewById(selectedTypeId);

            int tempFilterSortBy = sortByGroup.indexOfChild(selectedSortBy);
            int tempFilterSortType = sortTypeGroup.indexOfChild(selectedSortType);
            int tempFilterTimeframe = spinnerTimeframe.getSelectedItemPosition();
            // Writes back and calls the listener only when at least one of the three values
            // differs, so pressing OK with nothing changed does not call onClickDialogOk.
            if (properties.filterSortBy != tempFilterSortBy || properties.filterSortType != tempFilterSortType || properties.filterTimeframe != tempFilterTimeframe) {
                // The timeframe change gets its own analytics event, separate from sort changes.
                if (properties.filterTimeframe != spinnerTimeframe.getSelectedItemPosition()) {
                    MainApp.amplitudeLog("timeframe_changed");
                }
                properties.filterSortBy = sortByGroup.indexOfChild(selectedSortBy);
                properties.filterSortType = sortTypeGroup.indexOfChild(selectedSortType);
                properties.filterTimeframe = spinnerTimeframe.getSelectedItemPosition();
                if (filterListener != null) filterListener.onClickDialogOk();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
            if (dialogInterface != null) dialogInterface.dismiss();
        });

        // This dialog is not stored in currentDialog. Its buttons dismiss through the
        // DialogInterface they are handed.
        return builder.create();
    }

    /**
     * Shows items in a RecyclerView list. On OK it reports the adapter's selected key and value to
     * the listener; Cancel only closes. currentIndex is used only for the initial scroll position.
     */
    public static Dialog createOneChoicePickerDialog(Context context, String title,
                                                     ListChoiceItem[] items, int currentIndex,
                                                     final IAlertDialog dialog) {
        // Returning false tells the framework it need not draw this view through an offscreen
        // buffer when alpha is applied.
        RecyclerView recyclerView = new RecyclerView(context) {
            @Override public boolean hasOverlappingRendering() {return false;}
        };
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gives the list a view id; Android saves and restores a view's state only when it has
        // one.
        recyclerView.setId(Helper.generateViewId());
        recyclerView.setHasFixedSize(true);
        recyclerView.setVerticalScrollBarEnabled(false);
        // With no item or layout animation, selection changes redraw immediately.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setClipToPadding(false);

        RecyclerView.ItemDecoration itemDecoration = new SmartItemDecoration(ContextCompat.getDrawable(context, R.drawable.material_list_dialog_decorator));
        recyclerView.addItemDecoration(itemDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        // Scrolls so the current item appears about three rows below the top, with the start of
        // the list as the floor. For example, currentIndex 10 scrolls to 7, and currentIndex 2
        // gives -1, which becomes 0.
        int selectedIndex = currentIndex - 3;
        linearLayoutManager.scrollToPosition(selectedIndex >= 0 ? selectedIndex : 0);

        recyclerView.setLayoutManager(linearLayoutManager);

        final OneChoicePickerRecyclerAdapter adapter = new OneChoicePickerRecyclerAdapter(items);
        recyclerView.setAdapter(adapter);

        TextView header = new TextView(context);
        header.setText(title);
        header.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        header.setTypeface(null, Typeface.BOLD);
        header.setPadding(Helper.getDp(22), Helper.getDp(24), Helper.getDp(16), Helper.getDp(8));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setCustomTitle(header);
        builder.setView(recyclerView);
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
            // currentDialog is cleared before the callback runs, so a dialog built inside
            // onSelected stays stored and is not cleared by this handler. The first argument is
            // always null.
            if (dialog != null) dialog.onSelected(null, adapter.getSelectedItem().getKey(), adapter.getSelectedItem().getValue());
        });
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        });
        return currentDialog = builder.create();
    }

    /**
     * Uses OK and Cancel buttons from the inflated body rather than builder buttons. Each one
     * calls the listener first and then dismisses. dialog must not be null, because every click
     * and the cancel path call it without a check.
     */
    public static Dialog createSimpleMessageDialog(Context context, String title, String message, ISimpleMessageDialog dialog) {
        // Inflating through a themed wrapper makes the body's views resolve DialogStyle
        // attributes.
        View body = View.inflate(new ContextThemeWrapper(context, R.style.DialogStyle), R.layout.simple_message_dialog_body, null);
        TextView messageView = body.findViewById(R.id.message);
        messageView.setText(message);
        body.findViewById(R.id.cancelButtonView).setOnClickListener((view -> {
            dialog.onCancelClick();
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }));
        body.findViewById(R.id.okButtonView).setOnClickListener((view -> {
            dialog.onOkClick();
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        // Back-press or outside-touch cancellation reports onDismiss only. It does not touch
        // currentDialog.
        builder.setOnCancelListener(dialogInterface -> dialog.onDismiss());
        if (title != null) {
            TextView header = new TextView(context);
            header.setText(title);
            header.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            header.setTypeface(null, Typeface.BOLD);
            header.setPadding(Helper.getDp(22), Helper.getDp(24), Helper.getDp(16), Helper.getDp(8));
            builder.setCustomTitle(header);
        } else {
            // With no title view, the body gets a 20dp top padding instead, so the message does
            // not sit against the dialog's top edge.
            body.setPadding(body.getPaddingLeft(), Helper.getDp(20), body.getPaddingRight(), body.getPaddingBottom());
        }
        builder.setView(body);
        return currentDialog = builder.create();
    }
}
