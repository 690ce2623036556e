CREATE TABLE tasks(task_id INT PRIMARY KEY, balance DECIMAL);
CREATE TABLE transactions(transaction_id INT PRIMARY KEY, cost DECIMAL, vat DECIMAL, subtype_id INT, task_id INT, transaction_type_id INT);
CREATE TRIGGER task_balance AFTER INSERT, UPDATE, DELETE ON transactions FOR EACH ROW CALL 'com.torrorel.trigger.TaskBalanceTrigger';
