/*
 * Main tabbed screen: a LocalActivityManager starts three child activities (operations, settings,
 * other), and their window decor views become the pages of a ViewPager. Three buttons select pages
 * and mirror the current page through their selected state, both on click and while the pager
 * scrolls. The host forwards its resume, pause, stop and destroy callbacks to the manager so the
 * embedded activities follow its lifecycle. The back key uses the same two-press exit as the
 * settings page.
 */
package com.selbenix.g18.kr8218;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selbenix.w18.R;

import java.util.LinkedList;

public class TabMainActivity extends Activity implements View.OnClickListener
{

	private LocalActivityManager manager = null;
	private ViewPager viewPager;
	private Button tab_config;
	private Button tab_device;
	private Button tab_about;
	public static TabMainActivity tabMainActivity;
	private LinkedList<View> pages = new LinkedList<View>();
	private boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabmain_g18);
		// Static self reference lets other classes reach this activity; it is cleared when this
		// activity is destroyed.
		tabMainActivity = this;
		// singleMode false lets all three embedded activities stay started at once, which the
		// pager needs since every page view exists together.
		manager = new LocalActivityManager(this, false);
		// dispatchCreate must come before init, which starts the children through the manager.
		manager.dispatchCreate(savedInstanceState);

		init();
	}

	private void init()
	{
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		Intent intent = new Intent(this, OperaActivity.class);
		// Page order here fixes the pager indices (0 operations, 1 settings, 2 other) that onClick
		// and the page listener rely on; "a", "b" and "c" are the manager's keys for each child.
		pages.add(getView("a", intent));
		intent = new Intent(this, SetActivity.class);
		pages.add(getView("b", intent));
		intent = new Intent(this, OtherActivity.class);
		pages.add(getView("c", intent));
		viewPager.setAdapter(new MyPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new tabPageListener());

		tab_config = (Button) findViewById(R.id.set_tab);
		tab_device = (Button) findViewById(R.id.opera_tab);
		tab_about = (Button) findViewById(R.id.other_tab);
		tab_config.setOnClickListener(this);
		tab_device.setOnClickListener(this);
		tab_about.setOnClickListener(this);

		viewPager.setCurrentItem(0);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// isFinishing tells the manager whether the children are being paused for good.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	protected void onDestroy()
	{
		manager.dispatchDestroy(isFinishing());
		if (tabMainActivity == this)
		{
			tabMainActivity = null;
		}
		super.onDestroy();
	}

	private View getView(String id, Intent intent)
	{
		// startActivity returns the child's Window; its decor view holds the whole child UI and is
		// used directly as a page.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Button ids map to page indices: set_tab to 1, opera_tab to 0, other_tab to 2, and only
		// the matching button is marked selected.
		if (id == R.id.set_tab)
		{
			viewPager.setCurrentItem(1);
			tab_config.setSelected(true);
			tab_device.setSelected(false);
			tab_about.setSelected(false);
		}
		else if (id == R.id.opera_tab)
		{
			viewPager.setCurrentItem(0);
			tab_config.setSelected(false);
			tab_device.setSelected(true);
			tab_about.setSelected(false);
		}
		else if (id == R.id.other_tab)
		{
			viewPager.setCurrentItem(2);
			tab_config.setSelected(false);
			tab_device.setSelected(false);
			tab_about.setSelected(true);
		}

	}

	public class MyPagerAdapter extends PagerAdapter
	{

		LinkedList<View> list = new LinkedList<View>();

		public MyPagerAdapter(LinkedList<View> list2)
		{
			super();
			// The passed list is shared, not copied, so changes to pages affect the pager.
			this.list = list2;
		}

		/**
		 * Pages are removed from the container but kept in the list, so the same child view is
		 * added back on the next instantiateItem.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(list.get(position));
			// Returning the view itself as the page key is what lets isViewFromObject compare by
			// identity.
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return (arg0 == arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{
		}

	}

	class tabPageListener implements ViewPager.OnPageChangeListener
	{

		int position;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			// Reads the pager's current item on each scroll callback instead of using the
			// arguments, so the selected button follows the page during swipes as well as clicks.
			position = viewPager.getCurrentItem();
			if (position == 0)
			{
				tab_config.setSelected(false);
				tab_device.setSelected(true);
				tab_about.setSelected(false);

			}
			else
			{
				if (position == 1)
				{
					viewPager.setCurrentItem(1);
					tab_config.setSelected(true);
					tab_device.setSelected(false);
					tab_about.setSelected(false);
				}
				else
				{
					if (position == 2)
					{
						tab_config.setSelected(false);
						tab_device.setSelected(false);
						tab_about.setSelected(true);
					}
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
		}
	}

	public boolean onKeyDown(int keycode, KeyEvent event)
	{
		if (keycode == KeyEvent.KEYCODE_BACK && isExit == false)
		{
			isExit = true;
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.again_to_exit), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					isExit = false;
				}
			}, 2000);
			// Same two-second double-press exit as SetActivity; the first press is not passed to
			// the default handling.
			return false;
		}
		else
		{
			return super.onKeyDown(keycode, event);
		}

	}

}
