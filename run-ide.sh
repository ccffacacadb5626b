#!/bin/sh -e
# Start the Eclipse IDE workbench with this plug-in installed. Extra args go to Eclipse.
cd "$(dirname "$0")"; D=$PWD/target/ide; P=$D/plugins
mvn -B -q $MVN_ARGS clean package -DskipTests dependency:copy-dependencies -DoutputDirectory=$P
cp target/CobolEditor-*.jar $P/; mkdir -p $D/b $D/configuration
# e4 CSS needs bundle 'org.apache.batik.css' + package org.w3c.css.sac; Central's batik jars are not bundles
(cd $D/b; for j in $P/batik-*.jar $P/xml-apis-ext-*.jar $P/xmlgraphics-commons-*.jar; do unzip -qo $j; done; rm -rf META-INF
 { printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.17\nDynamicImport-Package: *\n'
   echo "Export-Package: $(find org -name '*.class' -printf '%h\n' | sort -u | tr / . | paste -sd';');version=1.17" | fold -w70 | sed '2,$s/^/ /'; } > ../m.mf
 jar cfm $P/batik.jar ../m.mf .)
B=; for j in $P/*.jar; do
  unzip -p $j META-INF/MANIFEST.MF | grep -q Bundle-SymbolicName || continue
  case $j in */org.eclipse.osgi-[0-9]*) F=$j; continue;; *launcher*|*junit*|*opentest4j*|*/org.apache.batik.css-*) continue;;
    *equinox.common-*|*felix.scr-*|*equinox.event-*) s=@2:start;; *core.runtime-*) s=@4:start;; *) s=;; esac
  B=$B${B:+,}reference:file:$j$s; done
echo "osgi.bundles=$B" > $D/configuration/config.ini
exec java -jar $F -configuration $D/configuration -data ${WS:-$D/ws} -application org.eclipse.ui.ide.workbench "$@"
