CREATE TABLE effective_app (appname TEXT, packagename TEXT, use_fee REAL, install_fee REAL, forward_fee REAL, rate_fee REAL, effect_running_time INTEGER, max_times INTEGER, duration INTEGER, installed_time INTEGER)
CREATE TABLE app_start_history (packagename TEXT, started_count INTEGER, last_start_time INTEGER)
CREATE TABLE installed_app (packagename TEXT UNIQUE)
