/*
 * Wraps one SQLite database opened through a Context and offers helpers that list databases and
 * tables, run caller-built SQL strings, check for existing rows and insert "@"-separated records.
 * The constructor opens the database into mDb, which every table-level method then shares;
 * createDatabase swaps it and close releases it. The insert helpers split a column string and a
 * value string on "@" and pair them by position. Each one checks the second value against a lookup
 * table and inserts only when no match is found. Most failures are caught and shown as a toast or
 * a log line, and the method then returns false, an empty string or null.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

public class sqliteClass  extends Activity {
	Context baseContext ;
	/**
	 * The open database used by every query, exec and insert method; the constructor sets it and
	 * createDatabase replaces it.
	 */
	SQLiteDatabase mDb;
			
	public  sqliteClass(Context  basecontext, String dbName) {
		this.baseContext = basecontext;
		// CREATE_IF_NECESSARY opens an existing file or creates a new one, so the database need
		// not exist beforehand.
		mDb = baseContext.openOrCreateDatabase(dbName, SQLiteDatabase.CREATE_IF_NECESSARY, null);	 //新建数据库
	}
	
	public String[] getDatabasesList()
	{
		
		return  baseContext.databaseList();
		 
	}
	
	public  void  createDatabase(String db)
	{
		// Later table calls run against this database instead of the one opened before.
		mDb = baseContext.openOrCreateDatabase(db, SQLiteDatabase.CREATE_IF_NECESSARY, null);
	}
	
	public void  dropDatabase(String db)
	{
		try
		{
			baseContext.deleteDatabase(db);
		}
		catch(SQLException e)
		{
			Toast.makeText(baseContext, "删除数据库失败", Toast.LENGTH_LONG).show();
		}
	}
	
	public  String  getTablesList()
	{
		// Filtering on type='table' leaves out indexes, views and triggers, and the names come
		// back sorted.
		String sql = "select name from sqlite_master where type='table' order by name";
		Cursor c= mDb.rawQuery(sql, null);
		String s= "";
		while(c.moveToNext())
		{
			// Each name ends with a newline, so tables a and b give "a\nb\n" before the header
			// text is prefixed.
			s +=c.getString(0) + "\n";
		}
		c.close();
		return "表的名称为:\n" + s;
	}
	
	public void createTable(String tableStructionSQL)
	{
		try
		{
			mDb.execSQL(tableStructionSQL);
		}
		catch(SQLException e)
		{
			Toast.makeText(baseContext, "数据插入失败", Toast.LENGTH_LONG).show();
		}
		
	}
	
	public void  dropTable(String table)
	{
		try
		{
			// "if exists" turns dropping a missing table into a no-op rather than an error.
			mDb.execSQL("drop table if exists " + table);
		}
		catch(SQLException e)
		{
			Toast.makeText(baseContext, "数据表删除失败", Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean  alterTableRenameTable(String oldTable, String newTableName)
	{
		try
		{
			// Returns true only when execSQL throws nothing; on an SQLException a toast is shown
			// and control falls through to return false.
			mDb.execSQL("alter table " + oldTable + " rename to  " + newTableName + ";");   //修改表名称
			return true;
		}
		catch(SQLException e)
		{
			Toast.makeText(baseContext, "数据表重命名失败", Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	public boolean alterTableAddColumn(String table, String column, String type)
	{
		try
		{
			mDb.execSQL("alter table  " + table + " add column " + column + " " + type + " ;");  //添加table 字段
			return true;
		}
		catch(SQLException e)
		{
			Toast.makeText(baseContext, "数据表添加失败", Toast.LENGTH_LONG).show();
		}
		return false;
	}
	
	
	public  String  getTableColumns(String tableName)
	{
		 Cursor c= getAllData(tableName);
		 // The names come from the cursor of a select * query, so this works on an empty table
		 // too.
		 String[]  c_array = c.getColumnNames();
		 String s= "";
		 for (String iString:c_array)
		 {
			 s +=iString + "\n";
		 }
		 c.close();
		 return  s;
	}
	
	public  String  getLastRecord(String sql)
	{
		Cursor c= mDb.rawQuery( sql, null) ;
		// getCount is checked afterwards, so an empty result reads nothing and the method returns
		// "".
		c.moveToLast();
		if (c.getCount()>0)
		{
			// The query must select at least three columns, and the last row is joined with
			// commas, for example "7,alice,x".
			String last = c.getString(0) +"," + c.getString(1)+","+c.getString(2);
			c.close();
			return last;
		}
		else
		{
			c.close();
			return "";
		}
		}
	
	public  boolean  isAutoLogin(String sql)
	{
		Cursor c= mDb.rawQuery( sql, null) ;
		// Only the first column of the last row decides the result: "1" gives true, and any other
		// value or no rows gives false.
		c.moveToLast();
		if (c.getCount()>0)
		{
			Log.d("rfid", c.getString(0));
		}
		
		if (c.getCount()>0 && c.getString(0).equals("1"))
		{
			c.close();
			return true;
		}
		else
		{
			c.close();
			return false;
		}
	}
	
	
	public  boolean  isExists(String table,String shielfCode)
	{
		// Checks the shielfCode column of outWarehouseDetail through a bound argument, whatever
		// table is passed.
		Cursor c= mDb.rawQuery( "select shielfCode from outWarehouseDetail where shielfCode=?", new String[]{ shielfCode }) ;
		boolean isExists = false;
		  if (c.getCount()>0)
		  {
			  isExists = true;
		  }
		  c.close();
		  return isExists;
	}
	
public  boolean  isExistsUser(String table,String userCode)
{
	// Checks the userCode column of PersonalTable through a bound argument, whatever table is
	// passed.
	Cursor c= mDb.rawQuery( "select userCode from PersonalTable where userCode=?", new String[]{ userCode }) ;
	boolean isExists = false;
	  if (c.getCount()>0)
	  {
		  isExists = true;
	  }
	  c.close();
	  return isExists;
}
	
	public boolean insertss(String table,String columnName, String dataList)
	{
		boolean  success = false;
	   ContentValues values = new ContentValues();
	   // The parts are matched by index, so "a@b" with "1@2" stores a=1 and b=2. The data needs at
	   // least as many parts as there are columns, and at least two, because index 1 is the
	   // duplicate key.
	   int fieldcount = columnName.split("@").length;
	   String[] columnList = columnName.split("@");
       String[] dataInfoList = dataList.split("@");
       
       // When the trimmed second value already exists as a shielfCode, nothing is inserted and
       // false is returned.
       boolean isexists =   isExists(table,dataInfoList[1].trim()); 
       if (!isexists)
       {
	       for(int i =0; i<fieldcount; i++) 
	         {
	        	values.put(columnList[i], dataInfoList[i].trim()); 
	        } 
	      try
	      {
	    	  // SQLiteDatabase.insert returns -1 on failure, so success is set only when a row id
	    	  // comes back.
	    	  if (mDb.insert(table, null, values) != -1)
	              {
	            	 success = true;
	              }
	      }
	       catch (Exception e) 
	       {
	 		  Log.d("RFID", e.toString());
	 	   }
	       return success;
	      }
	      else
	      {
	     	  return  false;
	      }
	}


	public boolean insertuser(String table,String columnName, String dataList)
	{
		boolean  success = false;
	   ContentValues values = new ContentValues();
    int fieldcount = columnName.split("@").length;
    String[] columnList = columnName.split("@");
      String[] dataInfoList = dataList.split("@");

      // Here the second value is the userCode checked in PersonalTable.
      boolean isexists =   isExistsUser(table,dataInfoList[1].trim());
      if (!isexists)
      {
	       for(int i =0; i<fieldcount; i++)
	         {
	        	values.put(columnList[i], dataInfoList[i].trim());
	        }
	      try
	      {
	    	  if (mDb.insert(table, null, values) != -1)
	              {
	            	 success = true;
	              }
	      }
	       catch (Exception e)
	       {
	 		  Log.d("RFID", e.toString());
	 	   }
	       return success;
	      }
	      else
	      {
	     	  return  false;
	      }
	}
	
	 public boolean insert(String table,String columnName, String dataList)
	 {
		 boolean  success = false;
	    ContentValues values = new ContentValues();
	    int fieldcount = columnName.split("@").length; 
	    String[] columnList = columnName.split("@");
        String[] dataInfoList = dataList.split("@"); 
        
        boolean isexists =   isExists(table,dataInfoList[1].trim()); 
        if (!isexists)
        {
		       for(int i =0; i<fieldcount; i++) 
		         {
		        	// Values are stored without trimming here, even though the existence check
		        	// above trims index 1.
		        	values.put(columnList[i], dataInfoList[i]); 
		        } 
		      try
		      {
		    	  if (mDb.insert(table, null, values) != -1)
		              {
		            	 success = true;
		              }
		      }
		       catch (Exception e) 
		       {
		 		  Log.d("RFID", e.toString());
		 	   }
		       return success;
		      }
		      else
		      {
		     	  return  false;
		      }
	 } 
	
	public boolean delete(String deleteSQL)
	{
		boolean  success = false;
	   try
      {
    	  // Runs any caller-built statement and reports true unless an SQLException is thrown.
    	  mDb.execSQL(deleteSQL);
    	  success = true;
      }
       catch (SQLException e) 
       {
 		  Toast.makeText(baseContext, "删除数据库失败", Toast.LENGTH_LONG).show();
 	   }		
	   return  success;
	}

	public boolean update(String updateSQL)
	{
		boolean  success = false;
		try
		{
			mDb.execSQL(updateSQL);
			success = true;
		}
		catch (SQLException e)
		{
			Toast.makeText(baseContext, "删除数据库失败", Toast.LENGTH_LONG).show();
		}
		return  success;
	}
	
	public boolean ExecSQL(String updateSQL)
	{
		boolean  success = false;
		try
		{
			mDb.execSQL(updateSQL);
			success = true;
		}
		catch (SQLException e)
		{
			Toast.makeText(baseContext, "删除数据库失败", Toast.LENGTH_LONG).show();
		}
		return  success;
	}
	
	public   Cursor queryById(String table,int id)
	{
		// The table must have id, username and info columns, and the int id is bound as a string
		// argument.
		String[] columns =  new String[]{"id", "username", "info"};
		String selection = "id=?";
		String[] selectionArgs = { String.valueOf(id) };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor select(String sql) 
	{
		Cursor c= null;
		try
		{
			 // On a query error the exception is logged and null is returned, so callers must
			 // check for null.
			 c= mDb.rawQuery( sql, null) ;
		}
		 catch (Exception e) 
	       {
	 		  Log.d("RFID", e.toString());
	 	   }
		return c;
	}
	public Cursor getAllData(String table)
	{
		// The caller owns the returned cursor and must close it, as getTableColumns does.
		return mDb.rawQuery("select * from " + table, null);
	} 
	
	public  void close()
	{
		// After this, every method that uses mDb fails until createDatabase opens a new handle.
		mDb.close();
	}

}
