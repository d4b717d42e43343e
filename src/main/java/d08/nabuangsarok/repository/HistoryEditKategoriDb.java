/*
 * Provides inherited CRUD access to HistoryEditKategoriModel rows keyed by Long, with no custom
 * queries.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.HistoryEditKategoriModel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HistoryEditKategoriDb extends JpaRepository<HistoryEditKategoriModel, Long> {

}
