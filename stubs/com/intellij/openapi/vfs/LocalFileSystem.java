// Stand-in for the IDE platform's local file system: virtual files that read the disk directly (so a refresh has
// nothing to catch up with).
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

public final class LocalFileSystem {
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  private LocalFileSystem() {
  }

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  /** The file at that path, null if there is none. */
  public VirtualFile findFileByPath(String path) {
    return findFileByIoFile(new File(path));
  }

  public VirtualFile findFileByIoFile(File file) {
    // Makes a new object on each call, equal by path, unlike the platform, which hands back its
    // one cached file per path.
    return file.exists() ? new LocalFile(file.getAbsoluteFile()) : null;
  }

  public VirtualFile refreshAndFindFileByPath(String path) {
    return findFileByPath(path);
  }

  private static final class LocalFile extends VirtualFile {
    private final File myFile;

    LocalFile(File file) {
      myFile = file;
    }

    @Override
    public String getName() {
      return myFile.getName();
    }

    @Override
    public String getPath() {
      return myFile.getPath().replace(File.separatorChar, '/');
    }

    @Override
    public FileType getFileType() {
      String extension = getExtension();
      return new FileType() {
        @Override
        public String getName() {
          // Always plain text, whatever the extension, whereas the platform picks the registered
          // file type that matches the name.
          return "PLAIN_TEXT";
        }

        @Override
        public String getDefaultExtension() {
          return extension == null ? "" : extension;
        }
      };
    }

    @Override
    public boolean isDirectory() {
      return myFile.isDirectory();
    }

    @Override
    public boolean exists() {
      return myFile.exists();
    }

    @Override
    public VirtualFile getParent() {
      File parent = myFile.getParentFile();
      return parent == null ? null : new LocalFile(parent);
    }

    @Override
    public VirtualFile findChild(String name) {
      File child = new File(myFile, name);
      return child.exists() ? new LocalFile(child) : null;
    }

    @Override
    public VirtualFile[] getChildren() {
      File[] files = myFile.listFiles();
      if (files == null) return new VirtualFile[0];
      Arrays.sort(files);
      return Arrays.stream(files).map(LocalFile::new).toArray(VirtualFile[]::new);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof LocalFile other && myFile.equals(other.myFile);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myFile);
    }

    @Override
    public String toString() {
      return "file://" + getPath();
    }
  }
}
