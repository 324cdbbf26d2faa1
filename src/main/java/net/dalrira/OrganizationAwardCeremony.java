/*
 * Holds a ceremony's two string values and a list of OrganizationAwardCeremonyItem rows. toString
 * prints all three, rendering the items through ArrayList.toString and each item's own toString.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationAwardCeremony
  implements Serializable
{
  private static final long serialVersionUID = -721508621238499813L;
  private String competing;
  private String endingdays;
  /**
   * The items list is null until setItems runs and is stored by reference.
   */
  private ArrayList<OrganizationAwardCeremonyItem> items;

  public String getCompeting()
  {
    return this.competing;
  }

  public String getEndingdays()
  {
    return this.endingdays;
  }

  public ArrayList<OrganizationAwardCeremonyItem> getItems()
  {
    return this.items;
  }

  public void setCompeting(String competing)
  {
    this.competing = competing;
  }

  public void setEndingdays(String endingdays)
  {
    this.endingdays = endingdays;
  }

  public void setItems(ArrayList<OrganizationAwardCeremonyItem> items)
  {
    this.items = items;
  }

  public String toString()
  {
    // Prints "null" for any field that was never set.
    return "OrganizationAwardCeremony [competing=" + this.competing + ", endingdays=" + this.endingdays + ", items=" + this.items + "]";
  }
}
