#!/usr/bin/env bash
# Runs example/GeoportalExample.java: loads the schema and the sample data into database geoportal,
# starts the two CSW stand-ins on the ports that geoportal-chore.properties names, runs the
# example, and stops the stand-ins.
set -euo pipefail
cd "$(dirname "$0")/.."
settings=src/main/resources/geoportal-chore.properties
port() { sed -n "s|^$1=http://localhost:\([0-9]*\).*|\1|p" "$settings"; }

mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
PGOPTIONS='--client-min-messages=warning' psql -q -h localhost -U postgres -d geoportal -v ON_ERROR_STOP=1 \
	-c 'DROP SCHEMA public CASCADE; CREATE SCHEMA public;' -f src/main/resources/schema.sql -f src/test/resources/data.sql

java stubs/csw/CswCatalogue.java "$(port GeoNetworkServer)" stubs/csw/local-records.xml &
local=$!
java stubs/csw/CswCatalogue.java "$(port CSWEndPoint)" stubs/csw/remote-records.xml &
remote=$!
trap 'kill $local $remote' EXIT
for p in "$(port GeoNetworkServer)" "$(port CSWEndPoint)"; do
	for _ in $(seq 1 150); do (exec 3<>"/dev/tcp/localhost/$p") 2>/dev/null && break; sleep 0.2; done
done

java -cp "target/classes:target/test-classes:$(cat target/classpath.txt)" example/GeoportalExample.java
