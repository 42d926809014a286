-- Schema DBA of the CRM database, as far as package taldedex uses it, and the user of pool "enter".
DROP DATABASE IF EXISTS DBA;
CREATE DATABASE DBA CHARACTER SET utf8mb4;
USE DBA;

CREATE TABLE ts_sysreg (
  c_regnum VARCHAR(100), c_syspwd VARCHAR(100), c_login VARCHAR(100), c_logindate VARCHAR(30),
  c_usrqry VARCHAR(100), c_limitdate VARCHAR(30), c_interval VARCHAR(30), c_cpuid VARCHAR(100),
  c_registid VARCHAR(100)
);
CREATE PROCEDURE entsp_tssysreg_getAll()
  SELECT * FROM ts_sysreg;

CREATE TABLE ts_verify (
  c_tablename VARCHAR(64), c_colname VARCHAR(64), c_addtime VARCHAR(30), c_updtime VARCHAR(30),
  c_deltime VARCHAR(30)
);
CREATE PROCEDURE entsp_verify_get(IN p_tablename VARCHAR(64), IN p_colname VARCHAR(64))
  SELECT * FROM ts_verify WHERE c_tablename = p_tablename AND c_colname = p_colname;

CREATE TABLE ts_codingrule (
  c_type VARCHAR(30) PRIMARY KEY, c_genmode VARCHAR(10), c_rule VARCHAR(10), c_maxdate DATETIME,
  c_maxnum VARCHAR(30), c_length VARCHAR(10), c_remark VARCHAR(100), c_prefix VARCHAR(30)
);
CREATE PROCEDURE entsp_tscodingrule_findBytype(IN p_type VARCHAR(30))
  SELECT * FROM ts_codingrule WHERE c_type = p_type;
CREATE PROCEDURE entsp_tscodingrule_update(IN p_type VARCHAR(30), IN p_time DATETIME, IN p_maxnum VARCHAR(30))
  UPDATE ts_codingrule SET c_maxdate = p_time, c_maxnum = p_maxnum WHERE c_type = p_type;
-- Registration-failure notices: a counter (not by date) of four digits, 0001 first.
INSERT INTO ts_codingrule (c_type, c_genmode, c_rule, c_maxnum, c_length, c_remark, c_prefix)
  VALUES ('Register', 'A', 'N', '0', '4', '注册失败通知', '');

CREATE TABLE ts_mailparam (
  c_listno INT AUTO_INCREMENT PRIMARY KEY, c_type VARCHAR(10), c_user VARCHAR(100),
  c_mailadd VARCHAR(200), c_mailusr VARCHAR(200), c_mailpsw VARCHAR(200), c_mailpopadd VARCHAR(200),
  c_mailsmtpadd VARCHAR(200), c_mailsendusr VARCHAR(200), c_maildelflg VARCHAR(10),
  c_maildeldat VARCHAR(10), c_mailpopsslflg VARCHAR(10), c_mailpopport VARCHAR(10),
  c_mailsmtpsslflg VARCHAR(10), c_mailsmtpport VARCHAR(10), c_mailrecflg VARCHAR(10)
);

CREATE TABLE ts_sysinf (
  c_sysnum VARCHAR(50), c_curver VARCHAR(50)
);

CREATE TABLE tm_mail (
  c_listno INT AUTO_INCREMENT PRIMARY KEY, c_user VARCHAR(100), c_from VARCHAR(200),
  c_folder VARCHAR(100), c_to TEXT, c_cc TEXT, c_bcc TEXT, c_subject VARCHAR(500), c_body MEDIUMTEXT,
  c_attachname TEXT, c_size INT, c_readflg VARCHAR(10), c_senddate DATETIME, c_needrt VARCHAR(10),
  c_priority VARCHAR(10)
);

CREATE USER IF NOT EXISTS 'crm'@'localhost' IDENTIFIED BY 'crm';
GRANT ALL PRIVILEGES ON DBA.* TO 'crm'@'localhost';
