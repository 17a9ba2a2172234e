package com.selbenix.w2.slidingmenu;

import android.os.Bundle;
import android.view.View;

import com.selbenix.w2.activity.BaseActivity;

import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带侧滑菜单的基类：setContentView 的内容在上层，setBehindContentView 的菜单在下层
 */
public class BaseSlidingFragmentActivity extends BaseActivity {

	/** 设备数据点的当前值，全部以字符串保存 */
	protected ConcurrentHashMap<String, String> statuMap = new ConcurrentHashMap<String, String>();

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	/** 菜单布局，其中的控件同样可以用 findViewById 找到 */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, mSlidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/**
	 * 数据点的值（布尔、数字、字符串）都以 String.valueOf 存入 map
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void inputDataToMaps(ConcurrentHashMap map, String json) throws JSONException {
		ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();
		super.inputDataToMaps(values, json);
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			map.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
	}
}
