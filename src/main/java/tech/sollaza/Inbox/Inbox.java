package tech.sollaza.Inbox;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tech.sollaza.Constants.Defaults;
import tech.sollaza.Constants.StatusText;
import tech.sollaza.Interface.ListAdapter;
import tech.sollaza.Message.Beacon;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.Configuration;
import tech.sollaza.Utilities.DateUtils;

//Inbox is a list of objects
public abstract class Inbox<E> {
    public Class<E> getClassType() { return type;}
    /**
     * Kept because the type argument is erased at runtime.
     */
    private final Class<E> type;

    private List<E> list;
    private List<E> listOld;
    private List<String> listID;
    /**
     * Static, so one adapter is shared by every Inbox; setting it on any instance replaces it for
     * all.
     */
    private static ListAdapter listAdapter; //Interface


    public Inbox (Class<E> type) {
        this.type = type;
        list = new ArrayList<E>();
        listOld = new ArrayList<E>();
        listID = new ArrayList<String>();
    }



    /**
     * Newest element goes to index 0. Past the size limit, the single element at index max (the
     * oldest) is dropped, e.g. max 10, 11th push removes index 10.
     */
    public void pushElement(E m) {
        //Insert new Object on the head of the list
        list.add(0, m);
        if (list.size() > Configuration.getMaxMessageListSize()) list.remove(Configuration.getMaxMessageListSize());
        // Check for Beacon Object
        if (m.getClass().equals(Beacon.class)) {
            try {
                //Extract the identifier from the Beacon Object
                Method method = m.getClass().getMethod("getIdentifier" );
                String id = (String) method.invoke(m);
                pushIdentifier(id);
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        updateAdapter();

    }

    //Move the head element to the tail and return it
    public E popElement() {
        // Throws IndexOutOfBoundsException on an empty list. The identifier list is rotated the
        // same way to keep its order matching.
        E popped = list.get(0);
        list.remove(0);
        list.add(popped);
        popIdentifier();
        updateAdapter();
        return popped;
    }

    /**
     * Marks an element expired when its hop count is 0 or less, or its "HHmm" deadline has passed.
     * Deadline "0905" at 09:07 gives diff 2 and expires; at exactly 09:05 diff is 0 and it stays.
     * Only time of day counts, so the difference is taken within half a day either way across
     * midnight: deadline 23:59 at 00:01 gives 2 and expires, deadline 00:05 at 23:58 gives -7.
     */
    public void removeOldElements(){
        if (!getList().isEmpty()){
            int curH = DateUtils.getHour();
            int curM = DateUtils.getMinute();

            //Collect old sentences/expired
            for (E m: getList()) {
                if (m == null) continue;
                String HHmm_deadline = null;
                String curr_hopcount = null;
                // Default above 0, so an element whose hop count is not read is never dropped for
                // hop count.
                int cur_hop = 10;
                if (m.getClass().equals(Beacon.class)) {
                    try {
                        Method method = m.getClass().getMethod("getDeadline");
                        HHmm_deadline = (String) method.invoke(m);

                        Method method2 = m.getClass().getMethod("getHopCount");
                        curr_hopcount = (String) method2.invoke(m);
                        cur_hop = Integer.parseInt(curr_hopcount);

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                // The deadline needs at least four characters, or substring throws.
                String timeDeadlineHour = HHmm_deadline.substring(0, 2);
                String timeDeadlineMin = HHmm_deadline.substring(2, 4);

                if (timeDeadlineHour.charAt(0) == '0') {
                    timeDeadlineHour = timeDeadlineHour.substring(1);
                }
                if (timeDeadlineMin.charAt(0) == '0') {
                    timeDeadlineMin = timeDeadlineMin.substring(1);
                }
                int dH = Integer.parseInt(timeDeadlineHour);
                int dM = Integer.parseInt(timeDeadlineMin);

                //get diff as minutes
                int diff_min = ((curH - dH) * 60 + (curM - dM) + 720 + 1440) % 1440 - 720;

                if (cur_hop <= 0) {
                    //Mark element for removal
                    listOld.add(m);
                } else if (diff_min > 0) {
                    //Mark element for removal
                    listOld.add(m);
                }
            }
        }

        // Elements are only collected above and removed here, because removing inside the for-each
        // would throw ConcurrentModificationException. Removal runs on the UI thread, where the
        // adapter is notified, and the removed elements are then forgotten.
        Cocoon.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                for (E removeEntry : listOld) {
                    getList().remove(removeEntry);
                    updateAdapter();
                    Cocoon.setStatus(StatusText.Old_messages_removed);
                }
                listOld.clear();
            }
        });
    }

    //Methods for Identifiers Set
    private void pushIdentifier(String s) {
        // Capped at the same size as the element list.
        getIdentifierList().add(0, s);
        if (getIdentifierList().size() > Configuration.getMaxMessageListSize()) getIdentifierList().remove(Configuration.getMaxMessageListSize());
    }
    private void popIdentifier() {
        // Throws on an empty identifier list.
        String popped = getIdentifierList().get(0);
        getIdentifierList().remove(0);
        getIdentifierList().add(popped);
    }

    //Getter methods
    public List<String> getIdentifierList() {
        return listID;
    }
    public List<E> getList() { return list;}
    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    //Notify the adapter of changes on the UI thread
    public void updateAdapter() {
        // Posted to the UI thread, so it can be called from any thread. Does nothing until an
        // adapter is set.
        Cocoon.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                    Log.d(Defaults.APPLICATION_TAG, "List adapter updated");
                }
            }
        });
    }

    public void setListAdapter(ListAdapter listAdapter) {
        Inbox.listAdapter = listAdapter;
    }
}
