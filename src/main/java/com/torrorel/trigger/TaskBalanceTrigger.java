/*
 * H2 trigger that recomputes a task's balance as the sum of cost plus VAT over its type-2
 * transactions, excluding subtype 5, whenever a row carrying a task id changes.
 */
package com.torrorel.trigger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.h2.api.Trigger;

public class TaskBalanceTrigger implements Trigger {
	@Override
	public void fire(Connection con, Object[] oldRow, Object[] newRow) throws SQLException {
		if (oldRow != null && newRow != null) {
			// On update, recursing with no old row first recomputes the new row's task, then the
			// code below recomputes the old row's task.
			fire(con, null, newRow);
		}
		final Object[] useRow = oldRow == null ? newRow : oldRow; 
		// Column 4 holds the task id and column 5 the type; rows without a task are skipped.
		if (useRow[4] != null) {
			final int taskId = (int) useRow[4];
			final int type = (int) useRow[5];
			if (type == 2) // Обновляем баланс только для списаний
				{
				// When no matching transactions remain, the subquery returns no row, so balance
				// becomes NULL, not zero.
				try (final PreparedStatement pst = con.prepareStatement(
						"UPDATE tasks t SET t.balance=(select SUM(tr.cost+tr.vat) AS debt FROM transactions tr WHERE tr.task_id=? AND tr.transaction_type_id=2 AND tr.subtype_id!=5 GROUP BY tr.task_id) WHERE t.task_id=?;")) {
					pst.setInt(1, taskId);
					pst.setInt(2, taskId);
					pst.execute();
				}
			}
		}
	}

	@Override
	public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type) {
	}
}
