/*
 * Hosts the main tab pages as fragments in R.id.main_container. process starts with a fresh index
 * fragment. toFragment hides every fragment already created, then shows the target one, creating
 * and adding it on first use, and records a page name in Constant.analyze_currentPage. onResume
 * applies Constant.targetFragment once, so another screen can pick a tab by setting that field
 * before this activity resumes.
 */
package com.telvanor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.telvanor.R;
import com.telvanor.base.BaseActivity;
import com.telvanor.base.BaseBean;
import com.telvanor.common.Constant;
import com.telvanor.common.Navigation;
import com.telvanor.common.Utils;
import com.telvanor.fragment.ChefListFragment;
import com.telvanor.fragment.DishListFragment;
import com.telvanor.fragment.IndexFragment;
import com.telvanor.fragment.OrderFragment;
import com.telvanor.fragment.PersonalFragment;
import com.yeku.android.tools.ActivityManagerTool;

public class MainActivity extends BaseActivity {
    /**
     * Replaced by a new transaction on every switch, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction transaction;
    private IndexFragment indexFragment;
    private ChefListFragment chefListFragment;
    private DishListFragment dishListFragment;
    private PersonalFragment personalFragment;
    private OrderFragment orderFragment;

    @Override
    protected void onSuccessResponse(BaseBean baseBean) {

    }

    @Override
    protected void initPageView() {

    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_main;
    }

    /**
     * Does not call super and writes nothing into outState, so a recreated activity gets no saved
     * fragment or view state from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
       
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Registers this class as the index activity with ActivityManagerTool.
        ActivityManagerTool.indexActivity = MainActivity.class;
        transaction = getSupportFragmentManager().beginTransaction();
        Constant.analyze_currentPage = "index";
       // Removes any fragments this instance already holds, so only the new index fragment remains
       // in the container after the commit.
       if (indexFragment != null) transaction.remove(indexFragment);
       if (chefListFragment != null) transaction.remove(chefListFragment);
       if (dishListFragment != null) transaction.remove(dishListFragment);
       if (personalFragment != null) transaction.remove(personalFragment);
       if (orderFragment !=null)transaction.remove(orderFragment);
        indexFragment = new IndexFragment();
        // Every tab fragment except OrderFragment gets an empty bundle through setBundle before it
        // is added.
        indexFragment.setBundle(new Bundle());
        transaction.add(R.id.main_container, indexFragment);
        transaction.commit();
    }
    /**
     * For example, a first call with PROTOCAL_CHEF hides the index fragment, then creates and adds
     * the chef list. A later PROTOCAL_INDEX call hides the chef list and shows the existing index
     * fragment. An unmatched target queues the hides but never commits them, so the screen does
     * not change. The target must be non-null because equals is called on it.
     */
    public void toFragment(String targetFragment){

        transaction = getSupportFragmentManager().beginTransaction();
        if (indexFragment != null) transaction.hide(indexFragment);
        if (chefListFragment != null) transaction.hide(chefListFragment);
        if (dishListFragment != null) transaction.hide(dishListFragment);
        if (personalFragment != null) transaction.hide(personalFragment);
        if (orderFragment !=null)transaction.hide(orderFragment);

        // The recorded page names do not always follow the constants: for example, PROTOCAL_DISH
        // records "comboList".
        if (targetFragment.equals(Navigation.PROTOCAL_INDEX)){
            Constant.analyze_currentPage = "index";
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    indexFragment.setBundle(new Bundle());
                    transaction.add(R.id.main_container, indexFragment);
                    transaction.commit();
                } else {

                    transaction.show(indexFragment);
                    transaction.commit();
                }


        }else if (targetFragment.equals(Navigation.PROTOCAL_CHEF)){
            Constant.analyze_currentPage = "chefList";
                if (chefListFragment == null) {
                    chefListFragment = new ChefListFragment();
                    chefListFragment.setBundle(new Bundle());
                    transaction.add(R.id.main_container, chefListFragment);
                    transaction.commit();
                } else {

                    transaction.show(chefListFragment);
                    transaction.commit();
                }


        }else if (targetFragment.equals(Navigation.PROTOCAL_DISH)){
            Constant.analyze_currentPage = "comboList";
                if (dishListFragment == null) {
                    dishListFragment = new DishListFragment();
                    dishListFragment.setBundle(new Bundle());
                    transaction.add(R.id.main_container, dishListFragment);
                    transaction.commit();
                } else {
                    transaction.show(dishListFragment);
                    transaction.commit();
                }


        }else if (targetFragment.equals(Navigation.PROTOCAL_PERSONAL)){
            Constant.analyze_currentPage = "personal";
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    personalFragment.setBundle(new Bundle());
                    transaction.add(R.id.main_container, personalFragment);
                    transaction.commit();
                } else {

                    transaction.show(personalFragment);
                    transaction.commit();
                }


        }else if (targetFragment.equals(Navigation.PROTOCAL_ORDERLIST)) {
            Constant.analyze_currentPage = "orderList";

            if (orderFragment == null) {
                orderFragment = new OrderFragment();
                // isJumpLogin is set to false each time the order tab is created or shown again.
                orderFragment.isJumpLogin = false;
                transaction.add(R.id.main_container, orderFragment);
                transaction.commit();

            } else {
                orderFragment.isJumpLogin = false;
                transaction.show(orderFragment);
                transaction.commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tab switch runs only when Utils.isNull returns true for the pending target. The
        // field is then set to "", so each request is applied once.
        if (Utils.isNull(Constant.targetFragment)){
            toFragment(Constant.targetFragment);
            Constant.targetFragment = "";
        }
    }
}
