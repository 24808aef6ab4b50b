/*
 * Assembles a MultiRequest for the personal list listing call instead of sending a request of its
 * own. buildQuery copies the session key, sets the list service and action, and attaches a pager.
 * It also attaches a filter whose order falls back to creation date descending when no order is
 * given.
 */
package app.personallist;

import app.phoenix.MultiRequest;
import app.phoenix.model.ListRequest;
import app.phoenix.model.InitObject;
import app.phoenix.model.ServiceType;
import app.phoenix.model.ActionType;
import app.filter.PagerFilter;
import personallist.PersonalListFilter;
import personallist.PersonalListOrder;

public class PersonalListQuery
        extends ListRequest<Object> {

    public static final ServiceType LIST_TYPE = ServiceType.PERSONAL_LIST;
    public static final ActionType LIST_ACTION = ActionType.list;
    static {
        // The results are discarded. The calls run once, when the class is initialized.
        LIST_TYPE.getValue();
        LIST_ACTION.getValue();
    }

    public static MultiRequest buildQuery(
            InitObject initObject,
            PersonalListOrder filterOrder,
            int pageIndex,
            int pageSize
    ) {
        MultiRequest multi = new MultiRequest();
        // initObject must not be null, because its sessionKey is read directly.
        multi.sessionKey = initObject.sessionKey;
        multi.service = LIST_TYPE;
        multi.action = LIST_ACTION;
        // PagerFilter takes the size first and then the index, so page 3 of 20 items is new
        // PagerFilter(20, 3).
        multi.pager = new PagerFilter(pageSize, pageIndex);

        PersonalListFilter filter = new PersonalListFilter();
        if (filterOrder == null)
            filterOrder = PersonalListOrder.CREATE_DATE_DESC;
        filter.orderBy = filterOrder;
        multi.filter = filter;

        return multi;
    }

    /**
     * Passes null or zero for every ListRequest argument. buildQuery never calls this constructor.
     */
    protected PersonalListQuery() {
        super(null, 0, null, null, null, null, null, null, null, null);

    }
}
