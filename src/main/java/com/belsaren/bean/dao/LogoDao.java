package com.belsaren.bean.dao;

import android.content.Context;
import android.database.SQLException;

import com.belsaren.bean.LogoBean;
import com.belsaren.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

/**
 * Reads and writes LogoBean rows, matched by the Id column.
 */
public class LogoDao {

	private DatabaseHelper helper;
	private Dao<LogoBean, Integer> daoaoOpe;
	private Context context;

	public LogoDao()
	{

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文参数
	 */
	public LogoDao(Context context)
	{
		this.context = context;
		try
		{
			helper = DatabaseHelper.getHelper(context);
			daoaoOpe = helper.getDao(LogoBean.class);
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void add(LogoBean creates)
	{

		boolean boo;

		try
		{
			if (creates != null) {
			    // Id must be a decimal integer string. Otherwise parseInt throws
			    // NumberFormatException, which neither catch clause handles, so it reaches the
			    // caller.
			    creates.generatedId = Integer.parseInt(creates.Id);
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
	 * Each element goes through add in list order, so one bad Id stops the rest. A null or empty
	 * list does nothing.
	 */
	public void addList(List<LogoBean> creates)
	{
		LogoBean bean;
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
	public LogoBean get(String currentTime)
	{
		LogoBean article = null;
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
	 * True only when at least one row has the same Id. A null bean, or a query that throws, gives
	 * false.
	 */
	public boolean queryBean(LogoBean bean)
	{
		QueryBuilder<LogoBean, Integer> queryBuilder;
		List<LogoBean> beanTemp = null;

		boolean isNo = false;

		if (bean != null)
		{
			queryBuilder = daoaoOpe.queryBuilder();
			if (queryBuilder != null)
			{
				try
				{
					// 根据Id查询
					beanTemp = queryBuilder.where().eq("Id", bean.Id).query();
				} catch (java.sql.SQLException e)
				{
					e.printStackTrace();
				}
			}

			if (beanTemp != null)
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

	/**
	 * Deletes every row whose Id equals bean.Id, but only after queryBean has found one. Returns
	 * the number of rows removed, otherwise 0.
	 */
	public int deleteBean(LogoBean bean)
	{
		int num = 0;
		int temp;

		boolean boo;
		DeleteBuilder<LogoBean, Integer> deleteBuilder;

		try
		{
			if (bean != null)

			{
				boo = queryBean(bean);

				if (boo == true)
				{
					deleteBuilder = daoaoOpe.deleteBuilder();

					deleteBuilder.where().eq("Id", bean.Id);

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
	 * Adds up only the positive per-item counts. A null or empty list returns 0.
	 */
	public int deleteBean(List<LogoBean> deletes)
	{
		int num = 0;
		int temp;

		LogoBean bean = null;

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
	 * Only beans whose Id already exists reach createOrUpdate, which rewrites the first row with that
	 * Id. Only java.sql.SQLException is caught, so runtime exceptions propagate.
	 */
	public int updateBean(LogoBean bean)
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

					bean.generatedId = daoaoOpe.queryBuilder().where().eq("Id", bean.Id).queryForFirst().generatedId;
					num = daoaoOpe.createOrUpdate(bean).getNumLinesChanged();

				}

			}
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

		return num;

	}

	public int updateBean(List<LogoBean> updates)
	{
		int num;
		int temp;
		LogoBean bean;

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
		List<LogoBean> users;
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
	public List<LogoBean> queryAll()
	{
		List<LogoBean> users = null;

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
