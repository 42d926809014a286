-- The example's input rows: one registration row and one verify row.
USE DBA;
INSERT INTO ts_sysreg VALUES ('示例客户', 'pwd', 'admin', '2025-01-01', 'N', '2025-06-30', '30', 'CPU-EXAMPLE-01', 'REG-EXAMPLE-01');
INSERT INTO ts_verify VALUES ('tc_customer', 'c_name', 'Y', 'Y', 'N');
