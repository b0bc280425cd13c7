#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class paths (main ones in target/classes, test-only ones
# in target/test-classes) and compiles the app's resources with the main AARs' into R classes and
# target/resources.ap_, which Robolectric reads.
set -euo pipefail
t=target
res=() pkgs=()
declare -A main
for aar in $t/aars/main/*.aar $t/aars/test/*.aar; do
    name=$(basename "$aar" .aar) out=$t/classes
    if [[ $aar == */test/* ]]; then
        [[ -n ${main[$name]:-} ]] && continue
        out=$t/test-classes
    fi
    main[$name]=1 dir=$t/aars/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -qo "$jar" -d "$out"
    done
    [[ $out == $t/classes ]] || continue
    [[ -d $dir/res ]] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
