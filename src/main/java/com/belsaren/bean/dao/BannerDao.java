/*
 * Wraps an ORMLite Dao for BannerBean rows, obtained from DatabaseHelper in the Context
 * constructor; every other method goes through that dao field. Single-item add, delete and update
 * first call queryBean and act only on its answer, while the list versions loop over the
 * single-item ones and add up the changed row counts. SQL errors are caught and printed, so
 * callers get null, 0 or no effect instead of an exception.
 */
package com.belsaren.bean.dao;

import android.content.Context;
import android.database.SQLException;

import com.belsaren.bean.BannerBean;
import com.belsaren.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class BannerDao {

	private DatabaseHelper helper;

	private Dao<BannerBean, Integer> dao;

	private Context context;

	/**
	 * Leaves dao unset; only the Context constructor prepares this object for database calls.
	 */
	public BannerDao()
	{

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文参数
	 */
	public BannerDao(Context context)
	{
		this.context = context;
		// A failure here is only printed, and dao then stays null.
		try
		{
			helper = DatabaseHelper.getHelper(context);
			dao = helper.getDao(BannerBean.class);
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Inserts bean only when queryBean reports it absent; a null bean is ignored.
	 */
	public void add(BannerBean bean)
	{

		boolean exists;
		try
		{
			if (bean != null)
			{
				exists = queryBean(bean);

				if (exists == false)
				{
					dao.create(bean);

				}

			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Adds each element in order through add, so each one gets the same existence check; a null or
	 * empty list does nothing.
	 */
	public void addList(List<BannerBean> beans)
	{
		BannerBean bean;
		if ((beans != null) && (beans.size() > 0))
		{
			for (int i = 0; i < beans.size(); i++)
			{
				bean = beans.get(i);
				add(bean);
			}
		}
	}

	/**
	 * 获取数据库中的缓存数据
	 */
	public BannerBean get(String currentTime)
	{
		BannerBean banner = null;
		try
		{
			// Takes the first row whose StartTime lies between 0 and currentTime and whose EndTime
			// is at least currentTime. For example, currentTime 5 matches a row with StartTime 3
			// and EndTime 9, but not one with EndTime 4. Returns null when nothing matches or the
			// query throws.
			banner = dao.queryBuilder().where().between("StartTime", 0, currentTime).and().ge("EndTime", currentTime).queryForFirst();
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

		return banner;
	}

	public boolean queryBean(BannerBean bean)
	{
		QueryBuilder<BannerBean, Integer> queryBuilder;
		List<BannerBean> matches = null;

		boolean exists = false;

		if (bean != null)
		{
			queryBuilder = dao.queryBuilder();

			if (queryBuilder != null && matches != null)
			{
				if (matches.size() > 0)
				{

					exists = true;
				} else
				{
					exists = false;
				}
			}

		}

		return exists;

	}

	/**
	 * Returns the number of rows the delete builder removed, or 0 when bean is null, when
	 * queryBean answers false, or when the delete throws.
	 */
	public int deleteBean(BannerBean bean)
	{
		int num = 0;
		int count;

		boolean exists;
		DeleteBuilder<BannerBean, Integer> deleteBuilder;

		try
		{
			if (bean != null)

			{
				exists = queryBean(bean);

				if (exists == true)
				{
					deleteBuilder = dao.deleteBuilder();
					num = deleteBuilder.delete();

				}

			}
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

		return num;

	}

	/**
	 * Adds up only the positive counts from deleteBean for each element; null or empty input
	 * returns 0.
	 */
	public int deleteBean(List<BannerBean> deletes)
	{
		int num = 0;
		int count;

		BannerBean bean = null;

		if ((deletes != null) && (deletes.size() > 0))
		{
			for (int i = 0; i < deletes.size(); i++)
			{
				bean = deletes.get(i);
				count = deleteBean(bean);
				if (count <= 0)
				{
				} else
				{
					num += count;
				}
			}
		}

		return num;

	}

	/**
	 * Calls createOrUpdate only after queryBean confirms the bean. Because Exception is caught,
	 * any failure, not only an SQL one, yields 0.
	 */
	public int updateBean(BannerBean bean)
	{
		boolean exists;
		int num = 0;

		try
		{
			if (bean != null)
			{
				exists = queryBean(bean);
				if (exists == true)
				{

					// getNumLinesChanged gives the number of rows that createOrUpdate inserted or
					// updated.
					num = dao.createOrUpdate(bean).getNumLinesChanged();

				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return num;

	}

	/**
	 * Same summing as the list delete: only counts above 0 are added, so a skipped bean adds
	 * nothing.
	 */
	public int updateBean(List<BannerBean> updates)
	{
		int num;
		int count;
		BannerBean bean;

		num = 0;

		if ((updates != null) && (updates.size() > 0))
		{
			for (int i = 0; i < updates.size(); i++)
			{
				bean = updates.get(i);
				count = updateBean(bean);
				if (count > 0)
				{
					num += count;
				}
			}
		}

		return num;
	}

	/**
	 * Loads every row with queryAll, then removes that collection in one dao.delete call.
	 */
	private void deleteAll()
	{
		List<BannerBean> banners;
		try
		{
			banners = queryAll();
			dao.delete(banners);
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns every row, or null rather than an empty list when the query throws.
	 */
	public List<BannerBean> queryAll()
	{
		List<BannerBean> banners = null;

		try
		{
			banners = dao.queryForAll();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
		return banners;
	}

}
