/*
 * Base fragment that holds an optional presenter and, when that presenter is a BasePresenter,
 * relays create, view, resume, pause, save, destroy and tab events to it, so the presenter must be
 * set before onCreate to receive them all. Fragment lookups and removals go through the host
 * activity's support fragment manager. Tags are matched either by case-insensitive substring or by
 * exact case-insensitive name, and each helper first checks activityStillExist, so calls after the
 * activity is gone do nothing. System bar colors follow a save, set, restore order: save* captures
 * the window's current color once, set* applies a color resource, and restore* puts the captured
 * color back. The captured values are carried across recreation in the saved state. One dialog at
 * a time is tracked, and a single RxJava composite holds short click locks.
 */
package com.jaldalia.forexstrategies.architecture;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaldalia.forexstrategies.R;
import com.jaldalia.forexstrategies.code.base.BaseActivity;
import com.jaldalia.forexstrategies.code.interfaces.IPullActionToActiveFragment;
import com.jaldalia.forexstrategies.code.objects.FragmentBackAnimation;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Основной класс для фрагментов
 * Передаёт события жизненного цикла в Presenter, позволяет передать действие активному фрагменту
 * и настраивает задержку кликов чтоб не получить двойной клик
 * Здесь реализована настройка StatusBar and NavigationBar, позволяет перевести в нужное состояние
 * а также вернуть в исходное
 *
 * @param <P> тип презентера
 */

@SuppressWarnings("unchecked")
public abstract class BaseViewFragment<P> extends Fragment implements IBaseView<P> {

    /**
     * Latches for tab state: each tab method returns early when its flag already has the target
     * value, so repeated calls reach the presenter only once. tabScrolled is only ever set to true
     * here, so after the first scroll only selection changes matter.
     */
    private boolean
            tabSelected,
            tabScrolled;

    /**
     * Last orientation passed to onChangeOrientation; UNDEFINED forces the next onResume or
     * configuration change to report the orientation again.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Enter and exit animation used when another fragment removes this one on its own through
     * popBackTagNameStack or removeFragments.
     */
    private FragmentBackAnimation fragmentBackAnimation = null;
    /**
     * Created lazily by getDisposables; holds the click-lock subscriptions.
     */
    private CompositeDisposable disposables;

    /**
     * Window colors captured by saveStatusBarColor and saveNavigationBarColor. 0 means nothing has
     * been captured yet, so a 0 value is not written to the saved state.
     */
    private int statusBarColor = 0;
    private int navigationBarColor = 0;

    /**
     * The one dialog currently shown through showDialog; it is dismissed when another is shown and
     * cancelled when the view is destroyed.
     */
    private Dialog dialog;
    /**
     * Timer of the latest auto-close dialog, kept so that a newer call can cancel the pending
     * close.
     */
    private Handler handler;

    private P presenter;

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * Проверка на активити
     * Это нужно чтоб не ловить ошибку когда вызываем из фрагмента активити, а его в этот момент нет
     * или он завершается.
     */
    public boolean activityStillExist() {
        // A detached fragment gets null from getActivity(), which short-circuits before
        // isFinishing is called.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Методы для быстрой проверки видимости
     */
    public void applyVisibility(View view, int visibility) {
        // установка видимости если значени не совпадает, проверка дополнительная
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    /**
     * Уничтожаем все потоки
     */
    public void destroyDisposables() {
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
    }

    /**
     * Поиск фрагментов по части тега
     */
    private List<Fragment> findFragmentsByTagPart(String tagPart) {
        // Returns an empty list, never null, when the activity is gone or nothing matches. Both
        // sides are lowercased before contains, so tagPart "detail" matches the tags
        // "StrategyDetail" and "detail_2"; untagged fragments are skipped. The fragment manager's
        // order is kept, and popBackTagNameStack relies on it to pick the last match.
        List<Fragment> fragmentList = new ArrayList<>();
        if (!activityStillExist()) return fragmentList;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getFragments().size() != 0) {
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                if (fragmentManager.getFragments().get(i) != null &&
                        fragmentManager.getFragments().get(i).getTag() != null &&
                        fragmentManager.getFragments().get(i).getTag().toLowerCase().contains(tagPart
                                .toLowerCase()))
                    fragmentList.add(fragmentManager.getFragments().get(i));
            }
        }
        return fragmentList;
    }

    /**
     * Поиск фрагментов по массиву тегов
     */
    private List<Fragment> findFragmentsByTags(String[] tags) {
        // The outer loop runs over tags and the inner one over fragments, so results are grouped
        // in tag order. Matching is on the whole tag, ignoring case: "home" matches "HOME" but not
        // "home2". A tag given twice adds its fragment twice.
        List<Fragment> fragmentList = new ArrayList<>();
        if (!activityStillExist() || tags == null || tags.length == 0) return fragmentList;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getFragments().size() != 0) {
            for (int j = 0; j < tags.length; j++) {
                String tag = tags[j];
                for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                    if (fragmentManager.getFragments().get(i) != null &&
                            fragmentManager.getFragments().get(i).getTag() != null &&
                            fragmentManager.getFragments().get(i).getTag().equalsIgnoreCase(tag))
                        fragmentList.add(fragmentManager.getFragments().get(i));
                }
            }
        }
        return fragmentList;
    }

    public int findFragmentsCountByTagPart(String tagPart) {
        // Uses the same substring rule and returns 0 when the activity is gone.
        return findFragmentsByTagPart(tagPart).size();
    }

    public void finishFragment() {
        if (!activityStillExist()) return;
        // Removes only this fragment and leaves the back stack untouched; the commit runs
        // asynchronously.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    public CompositeDisposable getDisposables() {
        if (disposables == null)
            disposables = new CompositeDisposable();
        return disposables;
    }

    public FragmentBackAnimation getFragmentBackAnimation() {
        return fragmentBackAnimation;
    }

    /**
     * Возврат назад по стеку, если записей в стеке больше указанного количества
     */
    public void goBackFragment(int backStepsNotPop) {
        // Pops one entry only when more than backStepsNotPop entries exist. With 1 and a count of
        // 2 it pops down to 1; with a count of 1 it does nothing. The pop is asynchronous.
        if (!activityStillExist()) return;
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > backStepsNotPop)
            getActivity().getSupportFragmentManager().popBackStack();
    }

    public boolean isInit() {
        // True once setPresenter has received a non-null presenter; every relay to BasePresenter
        // checks this first.
        return getPresenter() != null;
    }

    public boolean isTabScrolled() {
        return tabScrolled;
    }

    /**
     * Для TAB
     */
    public boolean isTabSelected() {
        return tabSelected;
    }

    /**
     * Hook for subclasses, called with true for landscape whenever the stored orientation differs
     * from the current one.
     */
    public void onChangeOrientation(boolean landscape) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!activityStillExist()) return;
        // Only a real change reaches onChangeOrientation; a configuration change that keeps the
        // same orientation is ignored.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            onChangeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written by onSaveInstanceState, so a recreated fragment can still restore
        // the colors captured before recreation.
        restoreColorState(savedInstanceState);
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting to UNDEFINED makes the next onResume call onChangeOrientation for the new
        // view, even if the orientation did not change.
        orientation = Configuration.ORIENTATION_UNDEFINED;
        // Cancelled rather than dismissed, so the dialog's cancel listener runs; the field still
        // holds the reference afterwards.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!activityStillExist()) return;
        // The stored value is UNDEFINED on the first resume and after onDestroyView resets it, so
        // onChangeOrientation runs at least once for each view.
        if (orientation != getResources().getConfiguration().orientation) {
            orientation = getResources().getConfiguration().orientation;
            onChangeOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onSaveInstanceState(outState);
        }
        // Zero values are skipped, so restoreColorState leaves the field at 0 and a later save*
        // call captures the color again.
        if (statusBarColor != 0)
            outState.putInt("StatusBarColorInstanceState", statusBarColor);
        if (navigationBarColor != 0)
            outState.putInt("NavigationBarColorInstanceState", navigationBarColor);
    }

    public void onTabPageScrolled() {
        // On the first scroll the flag is set, the presenter is told, and, if the tab is already
        // selected, the combined event fires; later scrolls return here.
        if (tabScrolled) {
            return;
        }
        tabScrolled = true;

        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onTabPageScrolled();
        }

        // Whichever of scroll and selection comes second triggers the combined event. Since
        // tabScrolled stays true, each later reselection after an unselect fires it again.
        if (isTabScrolled() && isTabSelected()) {
            notifyTabSelectedAndScrolled();
        }
    }

    /**
     * Для TAB
     * Вызывается при выборе таба
     */

    public void onTabSelected() {
        // Repeated selection without an unselect in between is ignored.
        if (tabSelected) {
            return;
        }
        tabSelected = true;

        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onTabSelected();
        }

        if (isTabScrolled() && isTabSelected()) {
            notifyTabSelectedAndScrolled();
        }
    }

    /**
     * Используется для TAB
     */
    public void onTabUnselected() {
        // Clears only the selection flag; no combined event is sent on unselect.
        if (!tabSelected) {
            return;
        }
        tabSelected = false;

        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onTabUnselected();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * Удаление последнего фрагмента, найденного по части тега
     *
     * @param leaveMinFragments - оставить минимальное количеств фагментов
     * @param tagPart           - тег по которому находим фрагменты и работаем со стеком
     * @return boolean          - если удалили фрагмент - возвращаем true
     */

    public boolean popBackTagNameStack(int leaveMinFragments, String tagPart) {
        // With leaveMinFragments 1 and three fragments matching tagPart, the third is removed and
        // true is returned; with one match nothing is removed and false is returned.
        if (!activityStillExist()) return false;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getFragments().size() != 0) {
            List<Fragment> fragmentList = findFragmentsByTagPart(tagPart);
            // если фрагментов по фильтру больше минимальной отметки мы берем последний и удаляем
            if (fragmentList.size() > leaveMinFragments) {
                Fragment fragment = fragmentList.get(fragmentList.size() - 1);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The removed fragment's own back animation is applied when it has one; otherwise
                // the removal uses the default transition.
                if (fragment instanceof BaseViewFragment) {
                    if (((BaseViewFragment) fragment).getFragmentBackAnimation() != null) {
                        fragmentTransaction.setCustomAnimations(((BaseViewFragment) fragment).getFragmentBackAnimation().getEnter(),
                                ((BaseViewFragment) fragment).getFragmentBackAnimation().getExit());
                    }
                }
                // Removes the same fragment chosen above; the commit is asynchronous and the back
                // stack is untouched.
                fragmentTransaction.remove(fragmentList.get(fragmentList.size() - 1));
                fragmentTransaction.commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Удаление всех фрагментов по части тега
     */
    public boolean popKillTagNameStack(String tagPart) {
        // Returns false when nothing matches or the activity is gone.
        return removeFragments(findFragmentsByTagPart(tagPart));
    }

    /**
     * Удаление всех фрагментов, тег которых совпадает с тегом из массива тегов
     * работаем через равно
     */

    public boolean popKillTagsArray(String[] tags) {
        // Uses exact case-insensitive tag matches instead of substrings.
        return removeFragments(findFragmentsByTags(tags));
    }

    public void pullActionToActiveFragment(String tag, IPullActionToActiveFragment callActive) {
        if (activityStillExist()
                && getActivity().getSupportFragmentManager() != null) {
            // The tag must belong to a BaseViewFragment, since the result is cast without a check.
            BaseViewFragment baseFragment = (BaseViewFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            // The callback runs only for a fragment that has a presenter, is added and is visible;
            // otherwise the call is silently dropped.
            if (baseFragment != null
                    && baseFragment.isInit()
                    && baseFragment.isAdded()
                    && baseFragment.isVisible()) {
                callActive.onActiveAvailable(baseFragment);
            }
        }
    }

    public void pullActionToActiveFragment(String[] tag, IPullActionToActiveFragment callActive) {
        // Each tag is handled on its own, so the callback may run once for each active match. A
        // null or empty array does nothing.
        if (tag != null && tag.length > 0) {
            for (int i = 0; i < tag.length; i++)
                pullActionToActiveFragment(tag[i], callActive);
        }
    }

    /**
     * Восстановить сохранённые цвета статус бара и навигейшн бара
     */

    private void restoreColorState(Bundle state) {
        // On first creation the state is null, which leaves both colors at 0.
        if (state != null) {
            // restore colors
            if (state.containsKey("StatusBarColorInstanceState")) {
                statusBarColor = state.getInt("StatusBarColorInstanceState");
            }
            if (state.containsKey("NavigationBarColorInstanceState")) {
                navigationBarColor = state.getInt("NavigationBarColorInstanceState");
            }
        }
    }

    // восстановить цвет навигейшн бара

    public void restoreNavigationBarColor() {
        if (!activityStillExist()) return;
        // System bar colors exist only from Lollipop on, so older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getActivity().getWindow();
                if (window == null) return;
                // Puts back the raw color captured by saveNavigationBarColor, or 0 if none was
                // captured.
                window.setNavigationBarColor(navigationBarColor);
            } catch (Exception e) { e.printStackTrace();}
        }
    }

    // восстановить статус бар

    public void restoreStatusBarColor() {
        if (!activityStillExist()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            if (window == null) return;
            // Drawing system bar backgrounds must be on and translucent status off for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Uses the raw captured color int, unlike setStatusBarColor, which takes a resource
            // id.
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Нажатие на кнопку навигации, переопределяется в наследниках
     */

    public void onNavigationButtonClick() {
    }

    protected void runUiThreadTask(Runnable runnable) {
        // Does nothing if the activity is gone or finishing. Otherwise runOnUiThread runs the
        // runnable at once when already on the UI thread, or posts it.
        if (!activityStillExist() || getActivity() == null) return;
        getActivity().runOnUiThread(runnable);
    }

    /**
     * Сохраняем цвет навигейшн бара
     */

    public void saveNavigationBarColor() {
        // Captures only while the stored value is 0, so the first captured color is kept and later
        // calls cannot overwrite it.
        if (activityStillExist() && navigationBarColor == 0 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getActivity().getWindow();
                if (window == null) return;
                navigationBarColor = window.getNavigationBarColor();
            } catch (Exception e) { e.printStackTrace();}
        }
    }

    /**
     * Сохраняем статус бар
     */

    public void saveStatusBarColor() {
        // Follows the same capture-once rule; call it before setStatusBarColor so that
        // restoreStatusBarColor has the original color.
        if (activityStillExist() && statusBarColor == 0 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();

            if (window == null) return;

            statusBarColor = window.getStatusBarColor();
        }
    }

    /**
     * The view stays unclickable for the given number of milliseconds and is then re-enabled.
     * delay() runs on the computation scheduler, so setClickable(true) is moved back to the UI
     * thread.
     */
    public void setClickLock(View v, int milliseconds) {
        // The map runs during subscribe on the calling thread, so the view is already unclickable
        // when this method returns. The subscription lives in the composite, so destroyDisposables
        // cancels a pending unlock and the view then stays unclickable.
        getDisposables().add(
                Single.just(true)
                        .map((isEnable) -> {
                            v.setClickable(false);
                            return isEnable;
                        })
                        .delay(milliseconds, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                v::setClickable,
                                Throwable::printStackTrace
                        )
        );
    }

    public void setFragmentBackAnimation(FragmentBackAnimation fragmentBackAnimation) {
        this.fragmentBackAnimation = fragmentBackAnimation;
    }

    /**
     * Установить цвет навигейшн бара
     */

    public void setNavigationBarColor(int navigationBarColor) {
        if (!activityStillExist()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getActivity().getWindow();
                if (window == null) return;
                // The argument is a color resource id resolved with ContextCompat.getColor. Any
                // exception, such as for an unknown id, is printed and the color is left as it
                // was.
                window.setNavigationBarColor(ContextCompat.getColor(getActivity(), navigationBarColor));
            } catch (Exception e) { e.printStackTrace();}
        }
    }

    public void setStatusBarColor(int statusBar) {
        if (!activityStillExist()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            if (window == null) return;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Uses the same flag setup as restoreStatusBarColor, but the argument is a color
            // resource id resolved with ContextCompat.getColor.
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), statusBar));
        }
    }

    /**
     * Устанавливаем заголовок только в том случае если у активити есть ActionBar
     */
    protected void setTitle(int textRes) {
        if (activityStillExist() && getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).getSupportActionBar() != null) {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(textRes));
        }
    }

    public void showAutoCloseDialog(Dialog dialog, int closeMillis) {
        showDialog(dialog);
        // Cancels the timer of an earlier auto-close dialog so it cannot close this newer one
        // early.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // with a looper, normally the UI thread.
        handler = new Handler();
        handler.postDelayed(() -> {
            try {
                // When the timer fires, it dismisses whichever dialog the field holds at that
                // moment. With closeMillis 2000 that is the dialog shown above, two seconds later,
                // unless showDialog was called again in between.
                if (this.dialog != null) {
                    this.dialog.dismiss();
                    this.dialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, closeMillis);
    }

    /**
     * Функция покажет диалоговое окно
     */
    public Dialog showDialog(Dialog dialog) {
        // A null input returns null and leaves the current dialog showing.
        if (dialog == null) return null;
        try {
            // The previous dialog is dismissed first, so at most one is tracked and shown;
            // failures while dismissing are printed and ignored.
            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            this.dialog = dialog;
            if (this.dialog.getWindow() != null) {
                // Applies the shared popup animation style; touching outside the dialog closes it.
                this.dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
            }
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.show();

            // Returns the same dialog that was passed in, or null if showing it threw.
            return this.dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void toolbarUpdate() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onTabTitleClick() {
    }

    /**
     * Удаление фрагментов из списка
     * Если фрагмент один, он удаляется с его анимацией возврата
     */
    private boolean removeFragments(List<Fragment> fragmentList) {
        if (!activityStillExist()) return false;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getFragments().size() != 0) {
            // An empty list returns false without opening a transaction.
            if (fragmentList.size() == 0) {
                return false;
            } else if (fragmentList.size() == 1) {
                // A single match is removed with its own back animation if it has one.
                Fragment fragment = fragmentList.get(fragmentList.size() - 1);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragment instanceof BaseViewFragment) {
                    if (((BaseViewFragment) fragment).getFragmentBackAnimation() != null) {
                        fragmentTransaction.setCustomAnimations(((BaseViewFragment) fragment).getFragmentBackAnimation().getEnter(),
                                ((BaseViewFragment) fragment).getFragmentBackAnimation().getExit());
                    }
                }
                fragmentTransaction.remove(fragmentList.get(fragmentList.size() - 1));
                fragmentTransaction.commit();
                return true;
            } else {
                // Several matches are removed together in one transaction without custom
                // animations.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragmentList.size(); i++) {
                    fragmentTransaction.remove(fragmentList.get(i));
                }
                fragmentTransaction.commit();
                return true;
            }
        }

        return false;
    }

    private void notifyTabSelectedAndScrolled() {
        // Reached only from the two tab methods, once both flags are true.
        if (isInit() && presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).onTabSelectedAndScrolled();
        }
    }
}
