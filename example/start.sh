#!/usr/bin/env bash
# The start: loads the schema and example/input.sql into MariaDB, starts the registration server's
# stand-in (stubs/LicenceServer.java) and GreenMail serving SMTP on port 25 of this machine, runs
# example/Example.java in example/ (xy.properties, system.properties, hosts), then ends the servers it started.
set -euo pipefail
cd "$(dirname "$0")/.."
db_was_up=no
mariadb-admin ping >/dev/null 2>&1 && db_was_up=yes
bash scripts/db.sh example/input.sql
mvn -q -B package -DskipTests dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory=target/lib
mvn -q -B dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/greenmail
java stubs/LicenceServer.java 18081 &
stub=$!
java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port=25 -Dgreenmail.auth.disabled -Dgreenmail.verbose \
  -jar target/greenmail/greenmail-standalone-1.6.15.jar &
smtp=$!
trap 'kill $stub $smtp; [ $db_was_up = yes ] || service mariadb stop' EXIT
for port in 18081 25; do
  for i in $(seq 60); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 1; done
done
cd example
java -Djdk.net.hosts.file="$PWD/hosts" -cp "../target/classes:../target/lib/*" Example.java
