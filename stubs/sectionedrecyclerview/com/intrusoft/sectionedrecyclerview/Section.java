// Stand-in for sectionedrecyclerview's Section: only the members this app calls.
package com.intrusoft.sectionedrecyclerview;

import java.util.List;

public interface Section<C> {
    List<C> getChildItems();
}
