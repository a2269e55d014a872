create table t_er_taxclasscode (fid bigint primary key);
create table t_er_taxclasscode_l (fid bigint, fname varchar(200), flocaleid varchar(20));
create table t_tpo_zspm (fid bigint primary key, fname varchar(200));
create table t_tpo_zspm_l (fid bigint, fname varchar(200), flocaleid varchar(20));
create table t_tpo_declare_main_tsc (fid bigint primary key, ftemplatetype varchar(50));
create table t_tpo_declare_detail_tsc (fid bigint primary key, fentryid bigint, fcellnumber varchar(200), fvalue varchar(500), fvaluetype varchar(20), frow bigint, fcolumn bigint, fdynrowno varchar(200), findex int);
create table t_tpo_xfs_zspm_smgx (fid bigint primary key, fzspm bigint, ftaxrate bigint);
create table t_tpo_tcct_taxrateentry (fentryid bigint primary key, ftaxabletype varchar(50));
insert into t_er_taxclasscode values (100), (101);
insert into t_er_taxclasscode_l values (100, '建筑服务', 'zh_CN'), (101, 'Construction', 'en_US');
insert into t_tpo_zspm values (200, '建筑服务'), (300, '卷烟');
insert into t_tpo_zspm_l values (200, '建筑服务', 'zh_CN'), (300, '卷烟', 'zh_CN');
insert into t_tpo_declare_main_tsc values (1, 'dkdj'), (2, 'tcct');
insert into t_tpo_declare_detail_tsc values
 (11, 1, 'tcnfep_declare_entry_1#tcnfep_declare_entry_zspm', '304080299', 'text', 5, 6, null, null),
 (12, 1, 'tcnfep_declare_entry_1#tcnfep_declare_entry_zspm', '100', 'text', 5, 6, null, null),
 (13, 1, 'tcnfep_declare_entry_1#tcnfep_declare_entry_zspm', '999', 'text', 5, 6, null, null),
 (14, 1, 'tcnfep_declare_dkdjde_1#tcnfep_declare_dkdjde_zspm', '2', 'text', 7, 8, null, null),
 (15, 1, 'tcnfep_declare_entry_1#tcnfep_declare_entry_declaredate', '2024-03-15', 'date', 5, 9, null, null),
 (16, 1, 'tcnfep_declare_entry_1#tcnfep_declare_entry_amount', '88.00', 'decimal', 5, 10, null, null),
 (17, 1, 'other_1#other_amount', '1.00', 'decimal', 5, 10, null, null),
 (21, 2, 'tcct_1#ysxfpmc', '12345', 'text', 1926919717889824768, 1926933639044845568, null, null),
 (22, 2, 'tcct_2#ysxfpmc', '123', 'text', 1926919717889824768, 1926933639044845568, null, null),
 (23, 2, 'tcct_3#ysxfpmc', '55555', 'text', 1926919717889824768, 1926933639044845568, null, null),
 (24, 2, 'tcnfep_declare_entry_1#tcnfep_declare_entry_zspm', '12345', 'text', 5, 6, null, null);
insert into t_tpo_xfs_zspm_smgx values (1, 300, 12345);
insert into t_tpo_tcct_taxrateentry values (12345, 'A');
