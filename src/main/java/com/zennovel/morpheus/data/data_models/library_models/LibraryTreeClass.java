/*
 * Wraps categories and files in display objects that hold their own expanded flag, kept separate
 * from LibraryCategoryClass.catExpanded. It maps a flat list row index to one of those objects.
 * Visible rows run in this order: each root category row, then its visible contents, then the
 * loose files after all categories. getObjectForIndex and getSize must agree on this layout. Both
 * rely on cellCount(false), which counts only rows under expanded categories.
 */
package com.zennovel.morpheus.data.data_models.library_models;

import java.util.ArrayList;

public class LibraryTreeClass
{
    public ArrayList<LibraryCategoryObject> categories;
    public ArrayList<LibraryFileObject> files;

    /**
     * Leaves files null, and leaves categories null when categoryList is null. Each category's
     * whole nested subtree is wrapped through LibraryCategoryObject's constructor.
     */
    public LibraryTreeClass(ArrayList<LibraryCategoryClass> categoryList)
    {
        if(categoryList != null)
        {
            categories = new ArrayList<>();
            for(LibraryCategoryClass category : categoryList)
            {
                categories.add(new LibraryRootCategoryObject(category));
            }
        }
    }

    public LibraryTreeClass(ArrayList<LibraryCategoryClass> categoryList, ArrayList<LibraryFileClass> fileList)
    {
        if(categoryList != null)
        {
            categories = new ArrayList<>();
            for(LibraryCategoryClass category : categoryList)
            {
                categories.add(new LibraryRootCategoryObject(category));
            }
        }

        if(fileList != null)
        {
            files = new ArrayList<>();
            for(LibraryFileClass file : fileList)
            {
                files.add(new LibraryFileObject(file));
            }
        }
    }

    /**
     * currentIndex starts at -1 so the first root category is row 0. When index falls inside a
     * root category's visible rows, the offset from that category's first child is passed on.
     * Example: root A expanded with two files, root B collapsed; for index 2, A is row 0 and 2 - 0
     * <= 2, so cellAtIndex(1) returns A's second file, and B is row 3. Returns null for a null or
     * out-of-range index.
     */
    public Object getObjectForIndex(Integer index)
    {
        if(index != null)
        {
            Integer currentIndex = -1;

            if(categories != null)
            {
                for(LibraryCategoryObject category : categories)
                {
                    currentIndex += 1;

                    if(currentIndex.equals(index))
                    {
                        return category;
                    }
                    else if(index - currentIndex <= category.cellCount(false))
                    {
                        return category.cellAtIndex(index - currentIndex - 1);
                    }

                    currentIndex += category.cellCount(false);
                }
            }

            if(files != null)
            {
                for(LibraryFileObject file : files)
                {
                    currentIndex++;

                    if(currentIndex.equals(index))
                    {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Counts one row per root category plus its visible rows, then each loose file, matching the
     * walk in getObjectForIndex.
     */
    public Integer getSize()
    {
        Integer rootCellCount = 0;
        if(categories != null)
        {
            for(LibraryCategoryObject category : categories)
            {
                rootCellCount++;
                rootCellCount += category.cellCount(false);
            }
        }
        if(files != null)
        {
            rootCellCount += files.size();
        }
        return rootCellCount;
    }

    /**
     * Searches the whole tree regardless of which categories are expanded.
     */
    public Boolean hasFiles()
    {
        Boolean result = false;

        if(categories != null)
        {
            for(LibraryCategoryObject category : categories)
            {
                if(category.hasFiles())
                {
                    result = true;
                    break;
                }

            }
        }
        if((files != null) && (files.size() > 0))
        {
            result = true;
        }

        return result;
    }

    /**
     * Wraps one category and, recursively, its sub-categories and files. It starts collapsed.
     */
    public static class LibraryCategoryObject
    {
        public Boolean expanded;
        public LibraryCategoryClass category;
        public ArrayList<LibraryCategoryObject> categoryObjects;
        public ArrayList<LibraryFileObject> fileObjects;

        public LibraryCategoryObject(LibraryCategoryClass category)
        {
            this.category = category;

            if(category.catSubCats != null)
            {
                this.categoryObjects = new ArrayList<>();
                for(LibraryCategoryClass cat : category.catSubCats)
                {
                    this.categoryObjects.add(new LibraryCategoryObject(cat));
                }
            }

            if(category.catFiles != null)
            {
                this.fileObjects = new ArrayList<>();
                for(LibraryFileClass file : category.catFiles)
                {
                    this.fileObjects.add(new LibraryFileObject(file));
                }
            }

            this.expanded = false;
        }

        /**
         * Counts the rows below this category, not its own row. It gives 0 when collapsed unless
         * includeHidden is true. Nested children are always counted with false, so includeHidden
         * affects only this level. Example: expanded, with one collapsed sub-category and three
         * files, gives 1 + 0 + 3 = 4.
         */
        public Integer cellCount(Boolean includeHidden)
        {
            Integer cellCount = 0;

            if(this.expanded || includeHidden)
            {
                if(this.categoryObjects != null)
                {
                    for(LibraryCategoryObject category : this.categoryObjects)
                    {
                        cellCount += 1;
                        cellCount += category.cellCount(false);
                    }
                }

                if(this.fileObjects != null)
                {
                    cellCount += this.fileObjects.size();
                }
            }
            return cellCount;
        }

        /**
         * index 0 is the first row under this category. Sub-categories come first, each followed
         * by its own visible rows, and then this category's files. It does not check whether this
         * category is expanded, so callers pass indices from cellCount.
         */
        public Object cellAtIndex(Integer index)
        {
            Integer currentIndex = -1;

            if(this.categoryObjects != null)
            {
                for(LibraryCategoryObject category : this.categoryObjects)
                {
                    currentIndex += 1;

                    if(currentIndex.equals(index))
                    {
                        return category;
                    }
                    else if(index - currentIndex <= category.cellCount(false))
                    {
                        return category.cellAtIndex(index - currentIndex - 1);
                    }

                    currentIndex += category.cellCount(false);
                }
            }

            if(this.fileObjects != null)
            {
                for(LibraryFileObject file : this.fileObjects)
                {
                    currentIndex++;

                    if(currentIndex.equals(index))
                    {
                        return file;
                    }
                }
            }
            return null;
        }

        /**
         * Collapses every descendant too, so reopening this category shows its children closed.
         */
        public void collapse()
        {
            this.expanded = false;
            if(this.categoryObjects != null)
            {
                for(LibraryCategoryObject category : this.categoryObjects)
                {
                    category.collapse();
                }
            }
        }

        public Boolean hasFiles()
        {
            if((fileObjects != null)&&(fileObjects.size()>0))
            {
                return true;
            }
            else if((categoryObjects != null)&&(categoryObjects.size()>0))
            {
                for(LibraryCategoryObject category : categoryObjects)
                {
                    if(category.hasFiles())
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Adds no behaviour. Only the top-level categories built by LibraryTreeClass have this type;
     * their nested children are plain LibraryCategoryObject instances.
     */
    public static class LibraryRootCategoryObject extends LibraryCategoryObject
    {
        public LibraryRootCategoryObject(LibraryCategoryClass category)
        {
            super(category);
        }
    }

    public static class LibraryFileObject
    {
       public LibraryFileClass libraryFile;

        public LibraryFileObject(LibraryFileClass libraryFile)
        {
            this.libraryFile = libraryFile;
        }
    }
}
