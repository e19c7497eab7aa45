package com.jz.daily.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.jz.daily.entey.Forum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The forums cache the ask module fills from the server and reads by parent forum. */
@RunWith(RobolectricTestRunner.class)
public class ForumTableTest
{
	private static Forum forum(int fid, String name, int fup)
	{
		Forum f = new Forum();
		f.setFid(fid);
		f.setName(name);
		f.setHasChild(fup == 0 ? 1 : 0);
		f.setFup(fup);
		f.setFirstChar(name.substring(0, 1));
		return f;
	}

	@Test
	public void childrenAreReadBackByParentAfterARebuild()
	{
		SQLiteDatabase db = DBOpenHelper.getDB(RuntimeEnvironment.getApplication());
		Tables.ForumTable.dropTable(db);
		assertTrue("no table, no rows", Tables.ForumTable.quireSingle(db, "1").isEmpty());

		Tables.ForumTable.updateTable(db, new ArrayList<Forum>(Arrays.asList(
				forum(1, "Jiaozuo", 0), forum(11, "Jiefang", 1), forum(12, "Shanyang", 1), forum(21, "Other", 2))));

		ArrayList<Forum> children = Tables.ForumTable.quireSingle(db, "1");
		assertEquals(2, children.size());
		assertEquals("Jiefang", children.get(0).getName());
		assertEquals(12, children.get(1).getFid());
		assertEquals("S", children.get(1).getFirstChar());
		assertEquals(4, Tables.ForumTable.quireAll(db).size());
	}
}
