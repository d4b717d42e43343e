/*
 * Provides inherited CRUD access to HistoryEditItemModel rows keyed by Long.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.HistoryEditItemModel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HistoryEditItemDb extends JpaRepository<HistoryEditItemModel, Long> {

}
