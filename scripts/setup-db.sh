#!/bin/bash
# Creates the role and the database of src/main/resources/database.properties
# and (re)loads every src/main/resources/db/NN_area.sql in name order.
# Run as root (or as a user that can run commands as the postgres superuser).
set -euo pipefail
cd "$(dirname "$0")/.."
props=src/main/resources/database.properties
get() { sed -n "s/^$1=//p" "$props"; }
db=$(get url | sed 's|.*/||; s|?.*||'); user=$(get usuario); pass=$(get password)
pg() { if [ "$(id -un)" = postgres ]; then psql "$@"; else runuser -u postgres -- psql "$@"; fi; }
pg -v ON_ERROR_STOP=1 -q -d postgres <<SQL
SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE datname = '$db' AND pid <> pg_backend_pid();
DROP DATABASE IF EXISTS $db;
DO \$\$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = '$user') THEN CREATE ROLE $user LOGIN PASSWORD '$pass'; END IF;
END \$\$;
CREATE DATABASE $db OWNER $user ENCODING 'UTF8' TEMPLATE template0;
SQL
for f in src/main/resources/db/*.sql; do
  PGPASSWORD=$pass psql -v ON_ERROR_STOP=1 -q -h localhost -U "$user" -d "$db" -f "$f"
done
echo "database $db loaded"
