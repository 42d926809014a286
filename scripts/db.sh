#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where missing, starts it and loads the schema DBA
# (src/main/resources/schema.sql), then any further SQL files named on the command line. Run as root.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start
fi
for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
for sql in src/main/resources/schema.sql "$@"; do
  mariadb < "$sql"
done
