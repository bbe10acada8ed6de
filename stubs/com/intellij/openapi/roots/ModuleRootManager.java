// Stand-in for the IDE platform's root manager of a module: its SDK and content entries, changed through a modifiable
// model that is written back on commit, in a write action.
package com.intellij.openapi.roots;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

@Service
public final class ModuleRootManager {
  private final Module myModule;
  private Sdk mySdk;
  private List<Entry> myEntries = List.of();

  public ModuleRootManager(Module module) {
    myModule = module;
  }

  public static ModuleRootManager getInstance(Module module) {
    return module.getService(ModuleRootManager.class);
  }

  /**
   * Gives only the SDK that a committed model set on this module, else null; unlike the platform,
   * a module that inherits the project SDK does not get the SDK of ProjectRootManager here.
   */
  public synchronized Sdk getSdk() {
    return mySdk;
  }

  public synchronized ContentEntry[] getContentEntries() {
    return myEntries.toArray(new ContentEntry[0]);
  }

  /**
   * Unlike the platform's model, which must be either committed or disposed, this copy holds
   * nothing to release and may simply be dropped.
   */
  public synchronized ModifiableRootModel getModifiableModel() {
    List<Entry> entries = new ArrayList<>();
    for (Entry entry : myEntries) entries.add(entry.copy());
    return new Model(mySdk, entries);
  }

  private final class Model implements ModifiableRootModel {
    private Sdk mySdk;
    private final List<Entry> myEntries;

    Model(Sdk sdk, List<Entry> entries) {
      mySdk = sdk;
      myEntries = entries;
    }

    @Override
    public Module getModule() {
      return myModule;
    }

    @Override
    public ContentEntry[] getContentEntries() {
      return myEntries.toArray(new ContentEntry[0]);
    }

    @Override
    public ContentEntry addContentEntry(VirtualFile root) {
      Entry entry = new Entry(root);
      myEntries.add(entry);
      return entry;
    }

    @Override
    public Sdk getSdk() {
      return mySdk;
    }

    @Override
    public void setSdk(Sdk sdk) {
      mySdk = sdk;
    }

    @Override
    public void commit() {
      if (!com.intellij.openapi.application.ApplicationManager.getApplication().isWriteAccessAllowed()) {
        throw new IllegalStateException("Write access is allowed inside write-action only");
      }
      synchronized (ModuleRootManager.this) {
        ModuleRootManager.this.mySdk = mySdk;
        ModuleRootManager.this.myEntries = List.copyOf(myEntries);
      }
    }
  }

  private static final class Entry implements ContentEntry {
    private final VirtualFile myRoot;
    private final List<SourceFolder> mySources = new ArrayList<>();
    private final List<String> myExcluded = new ArrayList<>();

    Entry(VirtualFile root) {
      myRoot = root;
    }

    Entry copy() {
      Entry entry = new Entry(myRoot);
      entry.mySources.addAll(mySources);
      entry.myExcluded.addAll(myExcluded);
      return entry;
    }

    @Override
    public VirtualFile getFile() {
      return myRoot;
    }

    @Override
    public SourceFolder addSourceFolder(VirtualFile file, boolean isTestSource) {
      SourceFolder folder = new SourceFolder() {
        @Override
        public VirtualFile getFile() {
          return file;
        }

        @Override
        public boolean isTestSource() {
          return isTestSource;
        }

        @Override
        public String toString() {
          return file.getPath() + (isTestSource ? " (test)" : "");
        }
      };
      mySources.add(folder);
      return folder;
    }

    @Override
    public SourceFolder[] getSourceFolders() {
      return mySources.toArray(new SourceFolder[0]);
    }

    @Override
    public void addExcludeFolder(VirtualFile file) {
      myExcluded.add("file://" + file.getPath());
    }

    @Override
    public List<String> getExcludeFolderUrls() {
      return List.copyOf(myExcluded);
    }

    @Override
    public String toString() {
      return myRoot.getPath() + " sources " + mySources + " excluded " + myExcluded;
    }
  }
}
