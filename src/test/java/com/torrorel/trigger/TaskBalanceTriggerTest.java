/*
 * Checks that task balances in an in-memory H2 database, built from the classpath schema script,
 * follow transaction rows: it inserts rows and checks the summed balance, then changes one row's
 * type, deletes another and checks again.
 */
package com.torrorel.trigger;

import static org.junit.Assert.assertEquals;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

public class TaskBalanceTriggerTest {
	@Test
	public void balancesFollowDebits() throws Exception {
		try (final Statement st = DriverManager.getConnection("jdbc:h2:mem:t;INIT=RUNSCRIPT FROM 'classpath:schema.sql'").createStatement()) {
			// Both tasks start at balance 0, so any later sum comes only from the transaction
			// changes.
			st.execute("INSERT INTO tasks VALUES (1,0),(2,0)");
			st.execute("INSERT INTO transactions VALUES (1,10,2,1,1,2),(2,5,1,5,1,2),(3,7,0,1,NULL,2),(4,3,1,1,2,1)");
			assertEquals(12, totalBalance(st));
			st.execute("UPDATE transactions SET transaction_type_id=2 WHERE transaction_id=4");
			st.execute("DELETE FROM transactions WHERE transaction_id=1");
			assertEquals(4, totalBalance(st));
		}
	}

	/**
	 * Reads the single SUM row; if no task rows exist, SUM is NULL and getInt returns 0.
	 */
	private static int totalBalance(final Statement st) throws Exception {
		final ResultSet rs = st.executeQuery("SELECT SUM(balance) FROM tasks");
		rs.next();
		return rs.getInt(1);
	}
}
