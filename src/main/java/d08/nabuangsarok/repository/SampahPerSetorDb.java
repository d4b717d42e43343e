/*
 * Provides CRUD for SampahPerSetorModel; lookup by id returns an empty Optional when no row
 * matches.
 */
package d08.nabuangsarok.repository;

import d08.nabuangsarok.models.SampahPerSetorModel;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SampahPerSetorDb extends JpaRepository<SampahPerSetorModel, Long> {
    Optional<SampahPerSetorModel> findByIdSampahPerSetor(Long id);
}
