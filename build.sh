#!/usr/bin/env bash
# One command from a clean clone: install the Debian tools the build needs (if missing),
# then compile resources + code and run the Robolectric tests with Maven.
#   ./build.sh                 -> mvn -B -ntp test
#   ./build.sh -Dtest=FooTest  -> extra Maven arguments are passed through
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  echo "installing ${need[*]} with apt-get"
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
fi
exec mvn -B -ntp test "$@"
