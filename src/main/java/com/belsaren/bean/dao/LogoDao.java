/*
 * Keeps LogoBean rows in step with server data through an ORMLite Dao taken from DatabaseHelper in
 * the Context constructor. Rows are matched by their string Id column. add parses Id into
 * generatedId before inserting, queryBean and deleteBean filter on Id, and updateBean finds the
 * stored row by Id and reuses its generatedId. The list methods loop over the single-item ones and
 * add up changed row counts. SQL errors are printed and become null, false or 0.
 */
package com.belsaren.bean.dao;

import android.content.Context;
import android.database.SQLException;

import com.belsaren.bean.LogoBean;
import com.belsaren.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

public class LogoDao {

	private DatabaseHelper helper;
	private Dao<LogoBean, Integer> dao;
	private Context context;

	/**
	 * Leaves dao null, so the data methods need the Context constructor instead.
	 */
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
		// Either SQLException type is only printed; dao then stays null and later calls fail on
		// it.
		try
		{
			helper = DatabaseHelper.getHelper(context);
			dao = helper.getDao(LogoBean.class);
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void add(LogoBean bean)
	{

		boolean exists;

		try
		{
			if (bean != null) {
			    // generatedId takes the numeric value of Id, so Id "12" gives 12. A null or
			    // non-numeric Id throws NumberFormatException, which neither catch block handles.
			    bean.generatedId = Integer.parseInt(bean.Id);
				// Skips the insert when a row with the same Id exists, so adding one logo
				// repeatedly keeps a single row.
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
	 * Adds each element through add, so each gets the Id check; a null or empty list does nothing.
	 */
	public void addList(List<LogoBean> beans)
	{
		LogoBean bean;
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
	public LogoBean get(String currentTime)
	{
		LogoBean logo = null;
		try
		{
			// Takes the first row with StartTime between 0 and currentTime and EndTime at least
			// currentTime. For example, currentTime 5 matches StartTime 3 with EndTime 9, but not
			// EndTime 4. Returns null on no match or on failure.
			logo = dao.queryBuilder().where().between("StartTime", 0, currentTime).and().ge("EndTime", currentTime).queryForFirst();
		} catch (SQLException e)
		{
			e.printStackTrace();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

		return logo;
	}

	/**
	 * True only when the Id query returns at least one row; a null bean or a failed query gives
	 * false.
	 */
	public boolean queryBean(LogoBean bean)
	{
		QueryBuilder<LogoBean, Integer> queryBuilder;
		List<LogoBean> matches = null;

		boolean exists = false;

		if (bean != null)
		{
			queryBuilder = dao.queryBuilder();
			if (queryBuilder != null)
			{
				try
				{
					// 根据Id查询
					matches = queryBuilder.where().eq("Id", bean.Id).query();
				} catch (java.sql.SQLException e)
				{
					e.printStackTrace();
				}
			}

			if (matches != null)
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

	public int deleteBean(LogoBean bean)
	{
		int num = 0;
		int count;

		boolean exists;
		DeleteBuilder<LogoBean, Integer> deleteBuilder;

		try
		{
			if (bean != null)

			{
				exists = queryBean(bean);

				if (exists == true)
				{
					deleteBuilder = dao.deleteBuilder();

					// Limits the delete to rows with this Id, so the returned count covers only
					// those rows.
					deleteBuilder.where().eq("Id", bean.Id);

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
	 * Adds up the positive counts from deleteBean for each element; null or empty input returns 0.
	 */
	public int deleteBean(List<LogoBean> deletes)
	{
		int num = 0;
		int count;

		LogoBean bean = null;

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
	 * Only beans whose Id already exists reach createOrUpdate, which rewrites the first row with that
	 * Id. Only java.sql.SQLException is caught, so runtime exceptions propagate.
	 */
	public int updateBean(LogoBean bean)
	{
		LogoBean stored;
		int num = 0;

		try
		{
			if (bean != null)
			{
				stored = dao.queryBuilder().where().eq("Id", bean.Id).queryForFirst();
				if (stored != null)
				{

					// Copies the stored row's generatedId onto the bean, so createOrUpdate works
					// on that row rather than on whatever generatedId the caller set.
					bean.generatedId = stored.generatedId;
					num = dao.createOrUpdate(bean).getNumLinesChanged();

				}

			}
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

		return num;

	}

	/**
	 * Adds up only the counts above 0 from each updateBean call; null or empty input returns 0.
	 */
	public int updateBean(List<LogoBean> updates)
	{
		int num;
		int count;
		LogoBean bean;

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
		List<LogoBean> logos;
		try
		{
			logos = queryAll();
			dao.delete(logos);
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Returns every row, or null rather than an empty list when the query throws.
	 */
	public List<LogoBean> queryAll()
	{
		List<LogoBean> logos = null;

		try
		{
			logos = dao.queryForAll();
		} catch (java.sql.SQLException e)
		{
			e.printStackTrace();
		}
		return logos;
	}

}
