/*
 * Groups conference persistence over two DAOs: one for conference rows and one for their dates.
 * insert saves the conference and then replaces its whole date set. If it is the logged user's
 * conference, the session copy is told to refresh. getByAccount attaches dates to the conference
 * it loads, while getAll and getById return what ConferenceDao yields with no date step here.
 */
package com.ixderex.conferencetrackerattendees.data.factory;

import com.ixderex.conferencetrackerattendees.data.dao.ConferenceDao;
import com.ixderex.conferencetrackerattendees.data.dao.ConferenceDateDao;
import com.ixderex.conferencetrackerattendees.data.entities.Conference;
import com.ixderex.conferencetrackerattendees.data.entities.ConferenceDate;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.sql.SQLException;
import java.util.List;

public class ConferenceFactory {

    ConferenceFactory() {
    }

    public void truncate() throws SQLException {
        // Dates are cleared before the conferences they belong to.
        new ConferenceDateDao().dropAll();
        new ConferenceDao().dropAll();
    }

    public void insert(Conference conference) throws SQLException {
        new ConferenceDao().updateOrInsert(conference);
        insertDates(conference);

        // The session is refreshed only when the saved conference has the same id as the logged
        // user's conference.
        if (UserSession.getDefault().isLogged()
                && UserSession.getDefault().getLoggedUser().getConference().getId().equals(conference.getId())
            ) {
            UserSession.getDefault().getLoggedUser().updateConference();
        }
    }

    public void insertDates(Conference conference) throws SQLException {
        final ConferenceDateDao conferenceDateDao = new ConferenceDateDao();
        // Deleting first makes this a full replacement: dates dropped from conference.getDates()
        // are removed, and repeated calls don't duplicate rows.
        conferenceDateDao.deleteByConference(conference.getId());

        for (ConferenceDate conferenceDate : conference.getDates()) {
            conferenceDateDao.insert(conferenceDate);
        }
    }

    public Conference getByAccount(String accountId) throws SQLException {
        Conference conference = new ConferenceDao().getByAccount(accountId);

        // When the account has no conference, null is returned as is and no date lookup runs.
        if (conference != null) {
            conference.setDates(new ConferenceDateDao().getByConferenceId(conference.getId()));
        }

        return conference;
    }

    public List<Conference> getAll() throws SQLException {
        return new ConferenceDao().getAll();
    }

    public void removeByAccount(User user) throws SQLException {
        new ConferenceDao().deleteByAccount(user.getId());
    }

    public Conference getById(String id) throws SQLException {
        return new ConferenceDao().getById(id);
    }
}
