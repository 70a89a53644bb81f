/*
 * Holds one lazily created DBManager and a static Context that init sets. getHelper builds the
 * instance once, checking instance again inside a lock on DatabaseHelper.class, and the
 * constructor keeps nothing from its argument. addDBBanner fetches the DatabaseHelper for
 * App.getInstance() only when the response is non-null.
 */
package com.belsaren.db;

import android.content.Context;

import com.belsaren.HttpResult.HttpResultBannerRespone;
import com.belsaren.app.App;
import com.belsaren.bean.BannerBean;

import java.sql.SQLException;

public class DBManager {

	private static DBManager instance = null;

	private static Context context;

	private DBManager(Context context) {

	}

	public static void init(Context context) {
		DBManager.context = context;

	}

	public static synchronized DBManager getHelper(Context context) {
		// Rebinds the parameter, not the static context field, which only init sets.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null)
				{
					instance = new DBManager(context);
				}
			}
		}

		return instance;
	}

	/**
	 * 保存数据到数据库
	 * 
	 * @param baseResponse
	 */
	private void addDBBanner(HttpResultBannerRespone<BannerBean> baseResponse) throws SQLException
	{

		// 初始化DBHelper父类connectionSource
		if (baseResponse != null) {
			DatabaseHelper helper = DatabaseHelper.getHelper(App
					.getInstance());

		}

	}
}
