/*
 * Orders ResourceType objects by ascending display order; equal display orders compare as 0, and
 * passing anything other than a ResourceType fails with a ClassCastException at the cast.
 */
package com.minevo.geoportal.chore.common.utility;

import com.minevo.geoportal.chore.common.model.ResourceType;

import java.util.Comparator;

public class SortByResourceTypeId implements Comparator {
  public int compare(Object resourceType1, Object resourceType2) {
    ResourceType o1 = (ResourceType) resourceType1;
    ResourceType o2 = (ResourceType) resourceType2;
    if (o1.getDisplayOrder() < o2.getDisplayOrder()) {
      return -1;
    }
    else if (o1.getDisplayOrder() == o2.getDisplayOrder()) {
      return 0;
    }
    else {
      return 1;
    }
  }
}
