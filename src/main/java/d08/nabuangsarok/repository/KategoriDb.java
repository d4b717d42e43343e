/*
 * Provides CRUD for KategoriModel. Lookup by name returns null when no category matches, while
 * lookup by id wraps the result in an Optional.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.KategoriModel;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface KategoriDb extends JpaRepository<KategoriModel, Long> {
    KategoriModel findByNamaKategori(String namaKategori);
    Optional<KategoriModel> findByIdKategori(Long id);
}
