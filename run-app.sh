#!/bin/bash
# Start the app: builds when needed, starts the stand-ins (stubs/), boots MainActivity inside Robolectric
# (merged manifest, every manifest provider, resources.apk) and obeys commands, one a line, from stdin:
#   dump | click ID | click-text TEXT | type ID TEXT | enter ID | select ID POSITION | swipe ID X Y DX DY | menu ID |
#   start .Activity | back | wait MS | screenshot FILE.png | sync [periodic] | allow | camera | scan TEXT |
#   location LAT LNG | quit                              (see src/test/java/.../devtools/AppRunner.java)
#   ./run-app.sh                              # interactive
#   ./run-app.sh -e "dump" -e "screenshot target/shot.png"
#   ./run-app.sh -f script.txt [-q w411dp-h891dp-xxhdpi]
# The stand-ins are stopped when it ends.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B process-test-classes </dev/null >&2   # builds everything, writes target/run-app.classpath
bash stubs/start.sh >&2
trap 'bash stubs/stop.sh >&2' EXIT
java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir=target/tmp \
    -Djavax.net.ssl.trustStore=stubs/backend/run/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "target/test-classes:target/classes:$(cat target/run-app.classpath)" \
    com.zennovel.morpheus.devtools.RunApp "$@"
