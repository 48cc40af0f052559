/*
 * Replaces Android's DexFile under Robolectric so that listing a dex file yields the class names
 * of the build's class-path directory. Both constructors do nothing, so no file is opened whatever
 * name is passed, and close has nothing to release. Each call to entries walks the directory again
 * and returns every class name under it, in dotted form.
 */
package com.branenex.xjtfzsyyt.host;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: under Robolectric there is no dex, so the app's "dex file" lists the classes of the build
 * (the class-path directory that holds the app's classes). ARouter's own init reads its route tables from it.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected void __constructor__(File file) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        // The app's R class serves as a marker, because it is certain to sit in the directory
        // holding the app's compiled classes.
        URL marker = ShadowDexFile.class.getClassLoader().getResource("com/branenex/xjtfzsyyt/R.class");
        try {
            // From com/branenex/xjtfzsyyt/R.class, the four getParent calls climb to xjtfzsyyt,
            // branenex, com and then the class-path root. Classes in other directories or jars on
            // the class path are not listed.
            Path root = Paths.get(marker.toURI()).getParent().getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                // A path such as com/branenex/xjtfzsyyt/R$id.class becomes
                // com.branenex.xjtfzsyyt.R$id, with inner classes keeping their $. The root itself
                // relativizes to an empty string, which the .class filter drops.
                List<String> names = files.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.'))
                        .collect(Collectors.toList());
                // The list is fully collected first, so the enumeration stays valid after the walk
                // stream is closed.
                return Collections.enumeration(names);
            }
        } catch (IOException | URISyntaxException e) {
            // entries cannot declare checked exceptions, so I/O and URI failures are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void close() {
    }
}
