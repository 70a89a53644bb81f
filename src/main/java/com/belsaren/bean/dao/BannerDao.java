package com.belsaren.bean.dao;

import android.content.Context;
import android.database.SQLException;

import com.belsaren.bean.BannerBean;
import com.belsaren.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

/**
 * Reads and writes BannerBean rows through an ORMLite Dao taken from the shared DatabaseHelper.
 */
public class BannerDao {

	private DatabaseHelper helper;

	private Dao<BannerBean, Integer> daoaoOpe;

	private Context context;

	/**
	 * Leaves daoaoOpe unset; only the Context constructor prepares this object for database calls.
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
		// A failure here is only printed, and daoaoOpe then stays null.
		try
		{
			helper = DatabaseHelper.getHelper(context);
			daoaoOpe = helper.getDao(BannerBean.class);
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A null bean is ignored, and create runs only when queryBean returns false. Database errors
	 * are printed, not thrown.
	 */
	public void add(BannerBean creates)
	{

		boolean boo;
		try
		{
			if (creates != null)
			{
				boo = queryBean(creates);

				if (boo == false)
				{
					daoaoOpe.create(creates);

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
	 * Each element goes through add in list order. A null or empty list does nothing.
	 */
	public void addList(List<BannerBean> creates)
	{
		BannerBean bean;
		if ((creates != null) && (creates.size() > 0))
		{
			for (int i = 0; i < creates.size(); i++)
			{
				bean = creates.get(i);
				add(bean);
			}
		}
	}

	/**
	 * 获取数据库中的缓存数据
	 */
	public BannerBean get(String currentTime)
	{
		// Stays null when no row matches or the query throws.
		BannerBean article = null;
		try
		{
			article = daoaoOpe.queryBuilder().where().between("StartTime", 0, currentTime).and().ge("EndTime", currentTime).queryForFirst();
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

		return article;
	}

	/**
	 * A null bean always gives false.
	 */
	public boolean queryBean(BannerBean bean)
	{
		QueryBuilder<BannerBean, Integer> queryBuilder;
		List<BannerBean> beanTemp = null;

		boolean isNo = false;

		if (bean != null)
		{
			queryBuilder = daoaoOpe.queryBuilder();

			if (queryBuilder != null && beanTemp != null)
			{
				if (beanTemp.size() > 0)
				{

					isNo = true;
				} else
				{
					isNo = false;
				}
			}

		}

		return isNo;

	}

	public int deleteBean(BannerBean bean)
	{
		int num = 0;
		int temp;

		boolean boo;
		DeleteBuilder<BannerBean, Integer> deleteBuilder;

		try
		{
			if (bean != null)

			{
				boo = queryBean(bean);

				if (boo == true)
				{
					deleteBuilder = daoaoOpe.deleteBuilder();
					temp = deleteBuilder.delete();

					num = temp;

				}

			}
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

		return num;

	}

	/**
	 * Adds up only the positive counts from each deleteBean call. A null or empty list returns 0.
	 */
	public int deleteBean(List<BannerBean> deletes)
	{
		int num = 0;
		int temp;

		BannerBean bean = null;

		if ((deletes != null) && (deletes.size() > 0))
		{
			for (int i = 0; i < deletes.size(); i++)
			{
				bean = deletes.get(i);
				temp = deleteBean(bean);
				if (temp <= 0)
				{
				} else
				{
					num += temp;
				}
			}
		}

		return num;

	}

	/**
	 * Any exception is printed and 0 is returned.
	 */
	public int updateBean(BannerBean bean)
	{
		boolean isNo;
		int num = 0;

		try
		{
			if (bean != null)
			{
				isNo = queryBean(bean);
				if (isNo == true)
				{

					num = daoaoOpe.createOrUpdate(bean).getNumLinesChanged();

				}

			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return num;

	}

	/**
	 * Adds up only the positive per-item results. A null or empty list returns 0.
	 */
	public int updateBean(List<BannerBean> updates)
	{
		int num;
		int temp;
		BannerBean bean;

		num = 0;

		if ((updates != null) && (updates.size() > 0))
		{
			for (int i = 0; i < updates.size(); i++)
			{
				bean = updates.get(i);
				temp = updateBean(bean);
				if (temp > 0)
				{
					num += temp;
				}
			}
		}

		return num;
	}

	private void deleteAll()
	{
		List<BannerBean> users;
		try
		{
			users = queryAll();
			daoaoOpe.delete(users);
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns null, not an empty list, when the query fails.
	 */
	public List<BannerBean> queryAll()
	{
		List<BannerBean> users = null;

		try
		{
			users = daoaoOpe.queryForAll();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
		return users;
	}

}
